package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.youmi.overseas.android.YoumiOffersWallSdk;

/**
 * The youmi SDK's SQLite database, shared by its DAOs and tasks: each get*Database() is paired with one
 * closeDatabase(), and the database closes when the last user is done.
 */
public final class DatabaseManager {
    private static DatabaseManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DatabaseManager(Context context) {
        this.context = context;
        this.helper = new SQLiteOpenHelper(context, "youmi_offers_wall.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE youmi_install_task_info (userId TEXT NOT NULL, packageName TEXT NOT NULL, "
                        + "reportId TEXT, taskId INTEGER, adId INTEGER, stepId INTEGER, step INTEGER, PRIMARY KEY (userId, packageName))");
                db.execSQL("CREATE TABLE youmi_app_running_time (userId TEXT NOT NULL, packageName TEXT NOT NULL, ranTime INTEGER, "
                        + "targetTime INTEGER, reportId TEXT, taskId INTEGER, adId INTEGER, stepId INTEGER, step INTEGER, "
                        + "PRIMARY KEY (userId, packageName))");
                db.execSQL("CREATE TABLE youmi_installed_packages (userId TEXT PRIMARY KEY, packages TEXT)");
                db.execSQL("CREATE TABLE youmi_package_intent (userId TEXT NOT NULL, packageName TEXT NOT NULL, intent TEXT, "
                        + "reportId TEXT, taskId INTEGER, adId INTEGER, stepId INTEGER, step INTEGER, PRIMARY KEY (userId, packageName))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The database of the given application; a new application (a new process) gets its own.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DatabaseManager(app);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            init(YoumiOffersWallSdk.getInstance());
        }
        return instance;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    public synchronized void closeDatabase() {
        if (openCount > 0 && --openCount == 0) {
            database.close();
        }
    }
}
