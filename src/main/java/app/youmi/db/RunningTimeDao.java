/*
 * Maintains per-app records in youmi_app_running_time, keyed by user id and package name, each
 * holding ranTime and targetTime plus report, task, ad and step values. Lookups return a user's
 * package names, one full record, a row count, or every record across users. update rewrites one
 * record in place. Every method borrows the database from the DatabaseManager singleton and
 * returns it through closeDatabase in a finally block. Exceptions are logged rather than thrown,
 * so failures surface as empty lists, zero or null.
 */
package app.youmi.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import model.RunningTimeInfo;
import storage.DatabaseManager;

/**
 * Description:运行时间数据库操作类
 */
public final class RunningTimeDao {

    /**
     * Returns a new, possibly empty list rather than null. Each entry carries only userId and
     * packageName, leaving the time and task fields at their defaults.
     */
    @SuppressLint("Range")
    public static ArrayList queryByUserId(String userId) {
        ArrayList list = new ArrayList();
        // An empty user id returns before the database is opened, so no closeDatabase call is
        // owed.
        if (TextUtils.isEmpty(userId)) {
            return list;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            try {
                cursor = db.query("youmi_app_running_time", null, "userId=?", new String[]{userId}, null, null, null);
                // The cursor starts before the first row, so moveToNext visits every matching row,
                // including the first.
                while (cursor.moveToNext()) {
                    RunningTimeInfo info = new RunningTimeInfo();
                    info.userId = userId;
                    info.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                    list.add(info);
                }
            } catch (Exception e) {
                Log.e("youmiOffersWall", "k.a", e);
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns null for a blank key, when no row matches, or when the query throws before the
     * object is created.
     */
    @SuppressLint("Range")
    public static RunningTimeInfo query(String userId, String packageName) {
        Cursor cursor = null;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return null;
        }
        RunningTimeInfo info = null;
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        try {
            try {
                // Only the first matching row becomes the result.
                cursor = db.query("youmi_app_running_time", null, "userId=? and packageName=?", new String[]{userId, packageName}, null, null, null);
                if (cursor.moveToFirst()) {
                    info = new RunningTimeInfo();
                    info.userId = userId;
                    info.packageName = packageName;
                    info.ranTime = cursor.getLong(cursor.getColumnIndex("ranTime"));
                    info.targetTime = cursor.getLong(cursor.getColumnIndex("targetTime"));
                    info.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
                    info.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
                    info.adId = cursor.getLong(cursor.getColumnIndex("adId"));
                    info.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
                    info.step = cursor.getInt(cursor.getColumnIndex("step"));
                }
            } catch (Exception e) {
                Log.e("youmiOffersWall", "k.a", e);
            }
            return info;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Counts the user's rows with a count(*) projection. It returns 0 for an empty uid, for a
     * failed query, or when no row matches.
     */
    public static int countByUserId(String uid) {
        Cursor cursor = null;
        int count = 0;
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        try {
            try {
                cursor = db.query("youmi_app_running_time", new String[]{"count(*)"}, "userId=?", new String[]{uid}, null, null, null);
                if (cursor.moveToFirst()) {
                    // count(*) yields exactly one row, read from column 0.
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                Log.e("youmiOffersWall", "k.a", e);
            }
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Reads every row regardless of user and fills all fields, including userId, from each row,
     * whereas queryByUserId copies only the package name.
     */
    @SuppressLint("Range")
    public static ArrayList queryAll() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            try {
                cursor = db.query("youmi_app_running_time", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    RunningTimeInfo info = new RunningTimeInfo();
                    info.userId = cursor.getString(cursor.getColumnIndex("userId"));
                    info.packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                    info.ranTime = cursor.getLong(cursor.getColumnIndex("ranTime"));
                    info.targetTime = cursor.getLong(cursor.getColumnIndex("targetTime"));
                    info.reportId = cursor.getString(cursor.getColumnIndex("reportId"));
                    info.taskId = cursor.getLong(cursor.getColumnIndex("taskId"));
                    info.adId = cursor.getLong(cursor.getColumnIndex("adId"));
                    info.stepId = cursor.getLong(cursor.getColumnIndex("stepId"));
                    info.step = cursor.getInt(cursor.getColumnIndex("step"));
                    // A record is appended only after all its columns are read, so a failing read
                    // leaves the list holding just the earlier rows.
                    list.add(info);
                }
            } catch (Exception e) {
                Log.e("youmiOffersWall", "k.a", e);
            }
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance().closeDatabase();
        }
    }

    /**
     * Writes the time and task fields into the row matching userId and packageName. A missing row
     * is not created, and an exception is logged while the finally block still releases the
     * database.
     */
    public static void update(RunningTimeInfo info) {
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        try {
            try {
                ContentValues values = new ContentValues();
                values.put("ranTime", Long.valueOf(info.ranTime));
                values.put("targetTime", Long.valueOf(info.targetTime));
                values.put("reportId", info.reportId);
                values.put("taskId", Long.valueOf(info.taskId));
                values.put("adId", Long.valueOf(info.adId));
                values.put("stepId", Long.valueOf(info.stepId));
                values.put("step", Integer.valueOf(info.step));
                db.update("youmi_app_running_time", values, "userId=? and packageName=?", new String[]{info.userId, info.packageName});
            } catch (Exception e) {
                Log.e("youmiOffersWall", "k.a", e);
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
    }
}
