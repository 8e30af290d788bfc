/*
 * Provides one event database, declared for the TrackEvent table, and hands out DAO objects bound
 * to it. The nested holder builds the database in its static initializer from the tracker's
 * context. That initializer runs when RXEventDataBase's own static field is first initialized, and
 * Companion.getInstance then returns the stored instance.
 */
package com.alrebex.track.cache;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.rcommonlib.freeza.DatabaseWrapper;
import com.alrebex.rcommonlib.freeza.Freeza;
import com.alrebex.rcommonlib.freeza.annotation.Database;
import com.alrebex.track.EventTracker;
import com.alrebex.track.cache.dao.EventDao;
import com.alrebex.track.event.TrackEvent;

import org.jetbrains.annotations.NotNull;

@Database(entities = TrackEvent.class, name = "rxsdk_event.db", version = 1)
public final class RXEventDataBase extends DatabaseWrapper {

    /**
     * Database is a singleton instance
     */
    private static final RXEventDataBase database = DatabaseHolder.database;

    @NotNull
    public static final Companion Companion = new Companion(null);

    public final EventDao getRXEventDao() {
        // Each call builds a new EventDao wrapping this database; no DAO is cached.
        return new EventDao(this);
    }

    /**
     * This class is used for holding the instance of database
     */
    public static final class DatabaseHolder {

        private DatabaseHolder() {
        }

        /**
         * Singleton instance of the holder
         */
        @NotNull
        public static final DatabaseHolder INSTANCE = new DatabaseHolder();

        @NotNull
        public static final RXEventDataBase database;

        static {
            // The tracker must already hold a context; checkNotNull throws if it is null, and the
            // failure surfaces as an initializer error for this class.
            Context context = EventTracker.Companion.getInstance().getContext();
            Intrinsics.checkNotNull(context);
            database = new Freeza.DatabaseBuilder(context).build(RXEventDataBase.class);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final RXEventDataBase getInstance() {
            return database;
        }
    }
}
