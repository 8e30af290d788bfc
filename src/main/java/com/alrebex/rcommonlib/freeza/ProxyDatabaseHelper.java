/*
 * Backs a DatabaseWrapper with SQLite. On construction it reads the wrapper's Database annotation,
 * records the @ColumnInfo fields of each listed @Entity class per table, and then opens a writable
 * database through a nested SQLiteOpenHelper. Opening can trigger onCreate or onUpgrade, which
 * forward to onCreate2 and onUpgrade2; these store the callback's raw handle and either create
 * every scanned table or drop and recreate them all. The scanned table map serves both the DAOs'
 * column lookups and table creation.
 */
package com.alrebex.rcommonlib.freeza;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;
import com.alrebex.rcommonlib.freeza.annotation.Database;
import com.alrebex.rcommonlib.freeza.annotation.Entity;
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey;
import com.alrebex.rcommonlib.freeza.manager.ColumnMeta;
import com.alrebex.rcommonlib.freeza.manager.SqlUtilsKt;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 数据库的原生辅助类
 * @ClassName   : ProxyDatabaseHelper
 */
public final class ProxyDatabaseHelper implements DatabaseHelper {

    /**
     * The wrapper whose class carries the Database annotation that supplies the name, version and
     * entity list.
     */
    private final DatabaseWrapper helper;

    /**
     * Maps each table name to its column metadata and is filled once by scanEntities. Its
     * insertion order is entity and field order, which fixes the CREATE TABLE column order and the
     * order tables are created and dropped.
     */
    private final Map<String, List<ColumnMeta>> tableColumns;

    private SqlDatabase sqlDatabase;

    /**
     * Set only by onCreate2 and onUpgrade2, so createTables and dropTables need one of those
     * callbacks to have run first. It holds the handle SQLiteOpenHelper passes in, because asking
     * the helper for a database again inside its own callback is refused as a recursive call.
     */
    private SQLiteDatabase sqliteDatabase;

    private SqliteOpenHelper openHelper;

    public ProxyDatabaseHelper(Context context, DatabaseWrapper helper) {
        super();
        this.helper = helper;
        this.tableColumns = new LinkedHashMap<>();
        // Must run before the database opens, since opening can call onCreate or onUpgrade, which
        // read tableColumns.
        scanEntities();
        SqliteOpenHelper sqliteOpenHelper = new SqliteOpenHelper(this,
                context, getDatabaseName(), getVersion());
        openHelper = sqliteOpenHelper;
        sqlDatabase = new SqlDatabase(sqliteOpenHelper);
        // getWritableDatabase creates the file and runs onCreate on first use, or runs onUpgrade
        // when the declared version is higher than the stored one.
        sqlDatabase.openWritableDatabase();
    }

    private final Database getDatabaseAnnotation() {
        boolean isSameAnnotation = helper.getClass().isAnnotationPresent(Database.class);
        Database annotation = null;
        if(isSameAnnotation) {
            annotation = helper.getClass().getAnnotation(Database.class);
        }
        return annotation;
    }

    /**
     * 读取数据实体对象中的所有字段元数据并保存
     */
    private final void scanEntities() {
        Class<?>[] entities = null;


        Database annotation = getDatabaseAnnotation();

        if(annotation != null) {
            entities = annotation.entities();
        }

        // A missing annotation or an empty entities list leaves the map empty, so no tables are
        // created.
        if(entities != null && entities.length != 0) {
            int len = entities.length;
            for(int index = 0; index < len; index++) {
                Class<?> entityClazz = entities[index];
                boolean isSameds = entityClazz.isAnnotationPresent(Entity.class);
                if(isSameds) {
                    Annotation annottable = entityClazz.getAnnotation(Entity.class);
                    Entity ent = (Entity) annottable;
                    // This follows the same rule as getTableName, where a blank tableName falls
                    // back to the simple class name, so names recorded here match the ones DAOs
                    // look up later.
                    String tbName = TextUtils.isEmpty(ent.tableName()) ?
                            entityClazz.getSimpleName() : ent.tableName();

                    // Two entities resolving to the same table name share one list, and their
                    // columns are appended together.
                    if(tableColumns.containsKey(tbName) == false) {
                        tableColumns.put(tbName, new ArrayList<ColumnMeta>());
                    }

                    List<Field> fields = SqlUtilsKt.getAllFields(entityClazz);
                    Iterator<Field> lstfd = fields.iterator();
                    while(lstfd.hasNext()) {
                        Field fd = lstfd.next();
                        // Made accessible here so later reflective reads in getValues work on
                        // private fields.
                        fd.setAccessible(true);
                        boolean hasColumn = fd.isAnnotationPresent(ColumnInfo.class);
                        if(hasColumn) {
                            ColumnInfo info = fd.getAnnotation(ColumnInfo.class);
                            // info cannot be null after the presence check; an empty name falls
                            // back to the Java field name.
                            String fdName = info != null ? info.name() : null;
                            if(TextUtils.isEmpty(fdName)) {
                                fdName = fd.getName();
                            }

                            boolean primaryKey = fd.isAnnotationPresent(PrimaryKey.class);
                            boolean autoId = false;

                            // autoGenerate is only read for fields that also carry @PrimaryKey;
                            // other columns keep false.
                            if(fd.isAnnotationPresent(PrimaryKey.class)) {
                                PrimaryKey pkPort = (PrimaryKey) fd.getAnnotation(PrimaryKey.class);
                                autoId = pkPort.autoGenerate();
                            }

                            ColumnMeta columnMeta = new ColumnMeta(fdName, fd, primaryKey, autoId, false, 16, null);
                            List<ColumnMeta> list = tableColumns.get(tbName);
                            list.add(columnMeta);
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards SQLiteOpenHelper's create and upgrade callbacks to the proxy so table work uses the
     * scanned metadata.
     */
    public static final class SqliteOpenHelper extends SQLiteOpenHelper {

        public final ProxyDatabaseHelper proxy;

        public SqliteOpenHelper(ProxyDatabaseHelper proxy,
                                Context context, String name, int version) {
            super(context, name, null, version);
            this.proxy = proxy;
        }

        /**
         * 根据实体类元数据创建表
         * @param db 框架打开的对应数据库连接的原生SQ操作句柄
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            proxy.onCreate2(db);
        }

        /**
         * 数据库版本升级时删除并重新创建所有表
         * @param db 框架打开的对应数据库连接的原生SQ操作句柄
         * @param oldVersion 升级前数据库版本号
         * @param newVersion 升级后数据库版本号
         */
        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            proxy.onUpgrade2(db, oldVersion, newVersion);
        }
    }

    @Override
    public <T> String getTableName(Class<T> clz) {
        String entityTableName = null;
        Class<T> clazz = clz;

        // A class without @Entity is rejected with NullPointerException.
        if(!clazz.isAnnotationPresent(Entity.class)) {
            throw new NullPointerException("Error transaction with no @Entity in arguments");
        }

        Annotation anno = clazz.getAnnotation(Entity.class);
        // A class User with @Entity and no tableName gives User; with tableName set to users it
        // gives users.
        entityTableName = !TextUtils.isEmpty(((Entity) anno).tableName()) ?
                ((Entity) clazz.getAnnotation(Entity.class)).tableName()
                : clazz.getSimpleName();



        return entityTableName;
    }

    @Override
    public List<ColumnMeta> getColumns(String tbName) {
        List<ColumnMeta> list = null;
        // An unknown table yields a fresh empty list that is not stored, so adding to it changes
        // nothing.
        if(tableColumns.containsKey(tbName)) {
            list = tableColumns.get(tbName);
        } else {
            list = new ArrayList<ColumnMeta>();
        }
        return list;
    }

    /**
     * 创建数据库表
     */
    @Override
    public void createTables() {
        Iterator<Map.Entry<String, List<ColumnMeta>>> entities = tableColumns.entrySet().iterator();
        while(entities.hasNext()) {
            Map.Entry<String, List<ColumnMeta>> tbUnit = entities.next();
            String tbName = tbUnit.getKey();
            // Backticks around names let table and column names that are SQL keywords still parse.
            String sqlFormat = "CREATE TABLE IF NOT EXISTS `" + tbName + "` (";
            List<ColumnMeta> fields = tbUnit.getValue();
            if(!fields.isEmpty()) {
                Iterator<ColumnMeta> columns = fields.iterator();
                while(columns.hasNext()) {
                    ColumnMeta columnMeta = columns.next();
                    String fieldColumnName = columnMeta.getColumnName();
                    Field field = columnMeta.getColumnField();
                    sqlFormat = sqlFormat + " `" + fieldColumnName + "`"
                            + " " + SqlUtilsKt.sqlTypeOf(field);


                    if(columnMeta.isPrimaryKey()) {
                        if(columnMeta.isAutoGenerate()) {
                            sqlFormat = sqlFormat + " PRIMARY KEY AUTOINCREMENT";
                        } else {
                            sqlFormat = sqlFormat + " PRIMARY KEY";
                        }
                    }

                    if(columnMeta.getCanNull() == false) {
                        sqlFormat = sqlFormat + " NOT NULL";
                    }

                    sqlFormat = sqlFormat + ",";
                }

                sqlFormat = sqlFormat.substring(0, sqlFormat.length() - 1);
                sqlFormat = sqlFormat + " )";
                SQLiteDatabase database = this.sqliteDatabase;
                database.execSQL(sqlFormat);
            } else {
                // A table with no columns is rejected, since "( )" is not valid SQL.
                throw new IllegalArgumentException("Can not create has"
                        + " no column table(" + tbName + ")");
            }
        }
    }

    @Override
    public void onCreate2(SQLiteDatabase db) {
        this.sqliteDatabase = db;
        createTables();
    }

    @Override
    public void onUpgrade2(SQLiteDatabase db, int index, int newIndex) {
        this.sqliteDatabase = db;
        // Every scanned table is dropped and recreated whatever the two version numbers are, so
        // existing rows are lost on any upgrade.
        dropTables();
        createTables();
    }

    /**
     * 获取数据库注解声明的版本，未声明时为1
     */
    @Override
    public int getVersion() {
        // Defaults to 1 because SQLiteOpenHelper rejects versions below 1.
        int versionRet = 1;
        Database dbInfo = helper.getClass().getAnnotation(Database.class);
        if(dbInfo != null) {
            versionRet = dbInfo.version();
        }
        return versionRet;
    }

    @Override
    public SqlDatabase getSqlDatabase() {
        return sqlDatabase;
    }

    /**
     * 销毁所有的框架已配置表的事务
     */
    @Override
    public void dropTables() {
        Iterator<Map.Entry<String, List<ColumnMeta>>> entries = tableColumns.entrySet().iterator();
        while(entries.hasNext()) {
            Map.Entry<String, List<ColumnMeta>> cUnit = entries.next();
            String tbName = cUnit.getKey();
            String strSql = "DROP TABLE IF EXISTS `" + tbName + "`";
            SQLiteDatabase database = sqliteDatabase;
            database.execSQL(strSql);
        }
    }

    @Override
    public String getDatabaseName() {
        String dbName = null;
        Database adb = helper.getClass().getAnnotation(Database.class);
        if(adb != null) {
            // When the annotation is present its name is used as is; otherwise the wrapper's
            // simple class name names the database file.
            dbName = adb.name();
        } else {
            dbName = helper.getClass().getSimpleName();
        }
        return dbName;
    }
}
