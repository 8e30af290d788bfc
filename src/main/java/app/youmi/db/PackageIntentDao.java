/*
 * Stores and fetches, per user id and package name, an intent string together with report, task,
 * ad and step values in youmi_package_intent. Each method takes the database from the
 * DatabaseManager singleton and calls closeDatabase in finally. Exceptions are logged under the
 * youmiOffersWall tag, not rethrown.
 */
package app.youmi.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import model.PackageIntentInfo;
import storage.DatabaseManager;

/**
 * Description:本类用于实现跳转包名和跳转信息的存取
 */
public final class PackageIntentDao {
    /**
     * Rewrites the intent and task fields of the row whose userId and packageName match. With no
     * matching row, the update changes nothing and no row is added.
     */
    public static void update(PackageIntentInfo intentInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("intent", intentInfo.intent);
            values.put("reportId", intentInfo.reportId);
            values.put("taskId", Long.valueOf(intentInfo.taskId));
            values.put("adId", Long.valueOf(intentInfo.adId));
            values.put("stepId", Long.valueOf(intentInfo.stepId));
            values.put("step", Integer.valueOf(intentInfo.step));
            db.update("youmi_package_intent", values, "userId=? and packageName=?", new String[]{intentInfo.userId, intentInfo.packageName});
        } catch (Exception e) {
            Log.e("youmiOffersWall", "k.d", e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Range is suppressed because getColumnIndex returns -1 for a missing column, which lint flags
     * when that value is passed to the cursor getters.
     */
    @SuppressLint("Range")
    public static PackageIntentInfo query(String userId, String packageName) {
        Cursor cursor = null;
        // Returning here comes before the database is opened, which keeps the open and close calls
        // paired.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageIntentInfo intentInfo = null;
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        try {
            try {
                cursor = db.query("youmi_package_intent", null, "userId=? and packageName=?", new String[]{userId, packageName}, null, null, null);
                if (cursor.moveToFirst()) {
                    // The object exists before its columns are read, so if a read throws, the
                    // partly filled object is still returned after logging.
                    intentInfo = new PackageIntentInfo();
                    intentInfo.userId = userId;
                    intentInfo.packageName = packageName;
                    intentInfo.intent = cursor.getString(cursor.getColumnIndex("intent"));
                    intentInfo.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
                    intentInfo.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
                    intentInfo.adId = cursor.getLong(cursor.getColumnIndex("adId"));
                    intentInfo.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
                    intentInfo.step = cursor.getInt(cursor.getColumnIndex("step"));
                }
            } catch (Exception e) {
                Log.e("youmiOffersWall", "k.d", e);
            }
            return intentInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
