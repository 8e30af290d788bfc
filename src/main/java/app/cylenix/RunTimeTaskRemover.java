package app.cylenix;

import android.util.Log;

import storage.DatabaseManager;

/**
 * Drops a reported try-app step from youmi_app_running_time.
 */
public final class RunTimeTaskRemover implements Runnable {
    public final String userId;
    public final String packageName;

    public RunTimeTaskRemover(String userId, String packageName) {
        this.userId = userId;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            DatabaseManager.getInstance().getWritableDatabase().delete("youmi_app_running_time",
                    "userId=? and packageName=?", new String[]{userId, packageName});
        } catch (Exception e) {
            Log.e("youmiOffersWall", "k.a", e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
