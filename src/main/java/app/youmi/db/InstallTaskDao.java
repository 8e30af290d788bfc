/*
 * Reads and updates install-task rows in the youmi_install_task_info table, each keyed by a user
 * id and package name pair. Both methods borrow a database from the shared DatabaseManager
 * singleton and hand it back through closeDatabase in a finally block. Both log exceptions instead
 * of throwing them, so callers see a failure only as a missing update or a null result.
 */
package app.youmi.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import model.InstallTaskInfo;
import storage.DatabaseManager;

/**
 * Description:本类用于对安装类积分任务数据库的操作
 */
public final class InstallTaskDao {
    /**
     * Overwrites the stored report, task, ad, step-id and step values of the matching row. userId
     * and packageName only select the row. If no row matches, nothing is written, because update
     * never inserts.
     */
    public static void update(InstallTaskInfo taskInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("reportId", taskInfo.reportId);
            values.put("taskId", Long.valueOf(taskInfo.taskId));
            values.put("adId", Long.valueOf(taskInfo.adId));
            values.put("stepId", Long.valueOf(taskInfo.stepId));
            values.put("step", Integer.valueOf(taskInfo.step));
            db.update("youmi_install_task_info", values, "userId=? and packageName=?", new String[]{taskInfo.userId, taskInfo.packageName});
        } catch (Exception e) {
            Log.e("youmiOffersWall", "k.b", e);
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    @SuppressLint("Range")
    public static InstallTaskInfo query(String userId, String packageName) {
        Cursor cursor = null;
        // Blank keys return before a database is opened, so closeDatabase is not reached for them.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return null;
        }
        InstallTaskInfo taskInfo = null;
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        try {
            try {
                cursor = db.query("youmi_install_task_info", null, "userId=? and packageName=?", new String[]{userId, packageName}, null, null, null);
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    taskInfo = new InstallTaskInfo();
                    taskInfo.userId = userId;
                    taskInfo.packageName = packageName;
                    taskInfo.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
                    taskInfo.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
                    taskInfo.adId = cursor.getLong(cursor.getColumnIndex("adId"));
                    taskInfo.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
                    taskInfo.step = cursor.getInt(cursor.getColumnIndex("step"));
                }
            } catch (Exception e) {
                Log.e("youmiOffersWall", "k.b", e);
            }
            // Null when no row matches or when the query throws.
            return taskInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
