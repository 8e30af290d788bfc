/*
 * Looks up the single packages string stored for a user in youmi_installed_packages. It opens and
 * closes the shared database around the query and returns null when no row exists or the query
 * fails.
 */
package app.youmi.db;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import storage.DatabaseManager;

/**
 * Description:本类用于实现对安装应用列表信息的读取
 */
public final class InstalledPackagesDao {
    @SuppressLint("Range")
    public static String queryPackages(String uid) {
        Cursor cursor = null;
        String packages = null;
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        try {
            try {
                // Only the packages column is fetched, and only the first matching row is used.
                cursor = db.query("youmi_installed_packages", new String[]{"packages"}, "userId=?", new String[]{uid}, null, null, null);
                if (cursor.moveToFirst()) {
                    packages = cursor.getString(cursor.getColumnIndex("packages"));
                }
            } catch (Exception e) {
                Log.e("youmiOffersWall", "k.c", e);
            }
            return packages;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
