/*
 * Wraps one SQLiteOpenHelper and caches the writable SQLiteDatabase it returns. Each data method
 * and beginTransaction first reopen that handle when it is missing or closed, while close and
 * endTransaction use the cached handle as is and need it to be open already.
 */
package com.alrebex.rcommonlib.freeza;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SqlDatabase {

    private final SQLiteOpenHelper openHelper;

    /**
     * Set by openWritableDatabase, which ProxyDatabaseHelper calls once at construction.
     */
    private SQLiteDatabase database;

    public SqlDatabase(SQLiteOpenHelper db) {
        super();
        this.openHelper = db;
    }

    public final int update(String table, ContentValues cValues,
                            String whereClause, String[] whereArgs) {
        // Reopening after a close lets a closed wrapper be used again without creating a new
        // instance.
        if(database == null || !database.isOpen()) {
            database = openWritableDatabase();
        }
        int rowNums = database.update(table, cValues, whereClause, whereArgs);
        return rowNums;
    }

    public final int delete(String table, String whereClause, String[] whereArgs) {
        if(database == null || !database.isOpen()) {
            database = openWritableDatabase();
        }
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * @param table SqlLite3的表名
     * @param nullColumnHack 插入内容为空时允许写入NULL的列名
     * @param cValues 插入的内容
     * @return 插入成功的RowId当请求报错返回-1
     */
    public final long insert(String table, String nullColumnHack, ContentValues cValues) {
        if(database == null || !database.isOpen()) {
            database = openWritableDatabase();
        }

        return database.insert(table, nullColumnHack, cValues);
    }

    public final Cursor query(String table, String selection, String[] selectionArgs,
                              String orderBy, String limit) {
        if(database == null || !database.isOpen()) {
            database = openWritableDatabase();
        }

        // Null columns select every column; grouping and having are not used.
        Cursor cr = database.query(table, null, selection,
                selectionArgs, null, null, orderBy, limit);
        return cr;
    }


    public final void beginTransaction() {
        if(database == null || !database.isOpen()) {
            database = openWritableDatabase();
        }
        database.beginTransaction();
    }

    public final void execSQL(String sql) {
        if(database == null || !database.isOpen()) {
            database = openWritableDatabase();
        }

        database.execSQL(sql);
    }

    public final void close() {
        // Throws NullPointerException if no handle was ever opened.
        database.close();
    }

    public final void endTransaction() {
        // Must pair with an earlier beginTransaction on the same handle.
        database.endTransaction();
    }

    public final boolean isOpen() {
        return database != null && database.isOpen();
    }

    public final SQLiteDatabase openWritableDatabase() {
        // The helper caches its database, so repeated calls return the same open handle until it
        // is closed.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        database = db;
        return db;
    }
}
