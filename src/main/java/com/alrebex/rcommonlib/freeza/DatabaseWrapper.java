/*
 * Abstract base that a concrete database class extends. init builds a ProxyDatabaseHelper from
 * that subclass, which reads the subclass's Database annotation; afterwards both accessors hand
 * out that helper and its SqlDatabase.
 */
package com.alrebex.rcommonlib.freeza;

import android.content.Context;

/**
 * @Description : 提供数据库工作的基本对象
 *                基于嵌入式SQLite数据库的基类，表映射由子类上的数据库注解声明。
 *                需要创建其子类来操作数据库
 */
public abstract class DatabaseWrapper {

    /**
     * Null until init runs, so getDatabase throws NullPointerException and getDatabaseHelper
     * returns null before then; calling init again replaces it.
     */
    private DatabaseHelper proxyOpenHelper;

    public final SqlDatabase getDatabase() {
        return proxyOpenHelper.getSqlDatabase();
    }

    public final DatabaseHelper getDatabaseHelper() {
        return proxyOpenHelper;
    }

    /**
     * 创建嵌入式Sqlite3数据库提供对所有表的映射注释事务
     * @param context 负责查找嵌入式数据库的上下文。包名所参有的私有配置目录和位置
     */
    public final void init(Context context) {
        // Constructing the helper scans entities and opens a writable database at once, so the
        // database is opened, and created or upgraded if needed, before init returns.
        proxyOpenHelper = new ProxyDatabaseHelper(context, this);
    }
}
