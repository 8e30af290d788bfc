/*
 * Contract for the SQLite side of a database wrapper: it resolves entity classes to table names
 * and column metadata, builds, drops and upgrades tables, and exposes the open SqlDatabase, name
 * and version.
 */
package com.alrebex.rcommonlib.freeza;

import android.database.sqlite.SQLiteDatabase;

import com.alrebex.rcommonlib.freeza.manager.ColumnMeta;

import java.util.List;

public interface DatabaseHelper {

    <T> String getTableName(Class<T> entityClazz);

    List<ColumnMeta> getColumns(String tbName);

    void createTables();

    void onCreate2(SQLiteDatabase db);

    void onUpgrade2(SQLiteDatabase db, int i, int j);

    int getVersion();

    SqlDatabase getSqlDatabase();

    void dropTables();

    String getDatabaseName();
}
