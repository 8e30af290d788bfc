/*
 * Declares the offer-wall cache database, with UnActionTask and UsageBean as its entities, and
 * hands out one shared instance. The nested holder builds that instance in its static initializer
 * from AppContext's context, so the context must be available when this class is first used. Each
 * DAO getter returns a new DAO bound to this database.
 */
package com.alrebex.ow.core.cache;

import android.content.Context;

import com.alrebex.AppContext;
import com.alrebex.ow.core.bean.UnActionTask;
import com.alrebex.ow.core.bean.UsageBean;
import com.alrebex.ow.core.cache.dao.UnActionTaskDao;
import com.alrebex.ow.core.cache.dao.UsageDao;
import com.alrebex.rcommonlib.freeza.annotation.Database;
import com.alrebex.rcommonlib.freeza.DatabaseWrapper;
import com.alrebex.rcommonlib.freeza.Freeza.DatabaseBuilder;

@Database(
        name = "ow_core.db",
        version = 1,
        entities = {UnActionTask.class, UsageBean.class}
)
public final class OWCacheDatabase extends DatabaseWrapper {
    public static final OWCacheDatabase.Companion Companion = new OWCacheDatabase.Companion();
    private static final OWCacheDatabase INSTANCE;

    static {
        // Reading DatabaseHolder here forces the holder's static block to build the database as
        // this class initializes.
        INSTANCE = DatabaseHolder.DATABASE;
    }

    // Returns a new DAO on every call, and each one wraps this same database.
    public final UnActionTaskDao getUnActionTaskDao() {
        return new UnActionTaskDao(this);
    }

    public final UsageDao getUsageDao() {
        return new UsageDao(this);
    }

    public static final OWCacheDatabase getSharedInstance() {
        return INSTANCE;
    }

    public static final class DatabaseHolder {
        public static final OWCacheDatabase.DatabaseHolder INSTANCE;
        public static final OWCacheDatabase DATABASE;

        static {
            INSTANCE = new OWCacheDatabase.DatabaseHolder();
            Context context = AppContext.getInstance().getContext();
            DATABASE = new DatabaseBuilder(context).build(OWCacheDatabase.class);
        }

        private DatabaseHolder() {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final OWCacheDatabase getInstance() {
            return OWCacheDatabase.getSharedInstance();
        }
    }
}
