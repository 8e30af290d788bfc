/*
 * Base for data access objects that turn annotated entity objects into SQLite inserts, updates,
 * deletes and queries. Column values are read by reflection over the column metadata the wrapper's
 * helper collected, then converted into ContentValues. When params are given, update, select and
 * delete build their where clause from @Parameter annotations on the subclass method that called
 * them, found through the stack trace, so those calls must come directly from a method declared in
 * the concrete subclass. execute instead fills {} placeholders in hand-written SQL and runs the
 * resulting string.
 */
package com.alrebex.rcommonlib.freeza;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alrebex.rcommonlib.freeza.annotation.Parameter;
import com.alrebex.rcommonlib.freeza.manager.ColumnMeta;
import com.alrebex.rcommonlib.freeza.manager.CursorMapper;
import com.alrebex.rcommonlib.freeza.manager.SqlUtilsKt;
import com.alrebex.rcommonlib.freeza.manager.WhereClauseBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

/**
 * @Description : 数据访问的Dao基类。所有数据操作均由类封装{@link EntityDao}成为其子类，以封装对表的操作
 */
public abstract class EntityDao {

    /**
     * Supplies both the helper, for table names and column metadata, and the SqlDatabase every
     * operation runs on; it must be initialised before any operation, since its helper is null
     * until then.
     */
    private final DatabaseWrapper database;

    public EntityDao(DatabaseWrapper __db) {
        super();
        this.database = __db;
    }

    /**
     * 转化{@link Map<String,Object>}类型为数据操作的{@link ContentValues}
     * @param values 从一个类通过反射获取的属性构建而成的Map列表参数
     */
    private ContentValues toContentValues(Map<String, Object> values) {
        ContentValues cv = new ContentValues();
        for(Map.Entry<String, Object> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only String, Long, Double, Integer and Boolean map to typed put calls. A null
            // reaches the putNull branch because instanceof is false for null, and any other type,
            // for example a Float or a byte[], throws IllegalArgumentException.
            if (value instanceof String) {
                cv.put(key, (String) value);
            } else if(value instanceof Long) {
                cv.put(key, (Long) value);
            } else if(value instanceof Double) {
                cv.put(key, (Double) value);
            } else if(value instanceof Integer) {
                cv.put(key, (Integer) value);
            } else if(value instanceof Boolean) {
                cv.put(key, (Boolean) value);
            } else if(value == null) {
                cv.putNull(key);
            } else {
                throw new IllegalArgumentException("Not support special argument " + value + ".");
            }
        }
        return cv;
    }

    /**
     * 获取调用类传递的类对象转化为数据表的{@link ContentValues}接受类型
     * @param entity 需要通过反射读取字段值的实体对象
     * @param containsAutoKey 是否获取自动创建时变动的主键属性列表
     */
    private <T> Map<String, Object> getValues(T entity, boolean containsAutoKey) {
        try {
            Map<String, Object> values = new LinkedHashMap<>();
            // getTableName throws NullPointerException for a class without @Entity, and a table
            // that was never scanned yields an empty column list, so the map comes back empty.
            String tableName = database.getDatabaseHelper().getTableName(entity.getClass());
            List<ColumnMeta> prStates = database.getDatabaseHelper().getColumns(tableName);
            for (ColumnMeta columnMeta : prStates) {
                String fieldColName = columnMeta.getColumnName();
                Field field = columnMeta.getColumnField();
                if (!containsAutoKey) {
                    if (columnMeta.isPrimaryKey() && columnMeta.isAutoGenerate()) {
                        continue;
                    }
                }
                // Private fields can be read because scanning made each column field accessible; a
                // null field value later becomes putNull.
                values.put(fieldColName, field.get(entity));
            }
            return values;
        } catch (Throwable thrown) {
            // Reflection failures such as IllegalAccessException leave unwrapped; the throw
            // keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 获取方法签名中作为参数的注释名称
     * @param method 当前被调用接口的所在操作类对象需要查询或修改的方法
     * @param params 当前被调用接口的所在操作类对象传递的SQL参数
     * @return 当前方法签名参数可能有数条包括所有的{@link Parameter}参数列表Array对象
     */
    private String[] getParameterColumnNames(Method method, Object[] params) {
        // The result is null when params is null, and otherwise has one slot per element of
        // params.
        String[] sides = null;
        if(params != null) {
            sides = new String[params.length];
        }
        Annotation[][] parameterAnnotations = null;
        if(method != null) {
            parameterAnnotations = method.getParameterAnnotations();
        }
        if(sides != null && parameterAnnotations != null) {
            int index = 0;
            // Annotated parameters fill slots from index 0 in declaration order, and unannotated
            // ones are skipped without advancing. For m(@Parameter(columnName = "age") int a,
            // String b, @Parameter(columnName = "name") String c) with two params, the result is
            // [age, name]. Slots past the annotated count stay null, and a null method leaves
            // every slot null, which callers reject by testing slot 0. params must hold at least
            // as many entries as there are annotated parameters, or the write runs past the array.
            for (Annotation[] it : parameterAnnotations) {
                for (Annotation annotation : it) {
                    if (annotation instanceof Parameter) {
                        sides[index] = Parameter.class.cast(annotation).columnName();
                        index ++;
                        break;
                    }
                }
            }
        }
        return sides;
    }

    /**
     * 占位符{}是标准的格式化打印语法，本方法用于接收手写SQL方式的参数
     * @param sql 作为判断替换的标准SQL文字符串
     * @param args 需要替换SQL中标准格式换打印{}占位符的文字采用Java方法中可变参数供调用
     */
    private String bindPlaceholders(String sql, Object... args) {
        String sqlTemp = sql;
        // Matches a brace pair with any text between it that contains no closing brace, including
        // an empty {}; the text inside is ignored.
        Pattern pattern = Pattern.compile("\\{([^}])*\\}");
        Matcher matcher = pattern.matcher(sql);
        int index = 0;
        StringBuffer sb = new StringBuffer();
        // Placeholders are replaced left to right by args in order, so for "a = {} and b = {x}"
        // the first takes args[0] and the second args[1]. Extra args are ignored, and more
        // placeholders than args throws ArrayIndexOutOfBoundsException.
        while (matcher.find()) {
            // quoteReplacement stops a $ or backslash in the rendered argument from being read as
            // a group reference by appendReplacement.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(SqlUtilsKt.toSqlArgument(args[index])));
            index ++;
        }
        matcher.appendTail(sb);
        sqlTemp = sb.toString();
        return sqlTemp;
    }

    /**
     * 通过方法名在当前类声明的方法中查找被调用的方法
     * 以此读取方法签名中拥有的注释参数
     * @param methodName 调用堆栈中含有的方法名
     */
    private Method findMethodByName(String methodName) {
        // getDeclaredMethods covers only methods declared on the runtime subclass, not inherited
        // ones, and returns them in no set order, so among overloads sharing a name the one picked
        // is not fixed. A name that matches nothing gives null.
        Method[] methods = getClass().getDeclaredMethods();
        Method callMethod = null;

        for(Method listUnit : methods) {
            if (listUnit.getName().equals(methodName)) {
                callMethod = listUnit;
                break;
            }
        }
        return callMethod;
    }

    public final void execute(Object[] params, Function0<String> block) {
        // params must not be null; its elements fill the placeholders in order.
        String sql = bindPlaceholders(block.invoke(), Arrays.copyOf(params, params.length));
        database.getDatabase().execSQL(sql);
    }

    /**
     * 插入数据到指定类表
     * @param entity 插入数据库的文件对象
     * @return {@link Long} 插入成功的RowId
     */
    public final <T> long insert(T entity) {
        Map<String, Object> valueMaps = getValues(entity, false);
        ContentValues values = toContentValues(valueMaps);
        String tableName = database.getDatabaseHelper().getTableName(entity.getClass());
        return database.getDatabase().insert(tableName, null, values);
    }

    public final <T> int update(T entity, Function0<Object[]> params, Function0<String[]> args) {
        Class<?> clazz = entity.getClass();
        String tableName = database.getDatabaseHelper().getTableName(clazz);
        Map<String, Object> valueMaps = getValues(entity, false);
        ContentValues cValues = toContentValues(valueMaps);
        WhereClauseBuilder builder = new WhereClauseBuilder(database);
        String whereClause = null;
        Object[] paramsArray = null;
        String[] parameterColumnNames = null;
        if (params != null) {
            paramsArray = params.invoke();
        }
        if (paramsArray != null) {
            // Frame 0 is update itself, so frame 1 is its direct caller, whose @Parameter
            // annotations name the where columns; a wrapper method or lambda in between would
            // shift the frame.
            String callMethodName = new Throwable().getStackTrace()[1].getMethodName();
            Method callerMethod = findMethodByName(callMethodName);
            parameterColumnNames = getParameterColumnNames(callerMethod, paramsArray);
            // Rejects a caller with no @Parameter annotations or one that was not found; an empty
            // params array already fails on index 0 here with ArrayIndexOutOfBoundsException.
            if (parameterColumnNames == null || parameterColumnNames[0] == null) {
                throw new NullPointerException("Update has no found Parameter Annotation with arguments");
            }
        }
        if (parameterColumnNames != null) {
            String[] whereArgs = null;
            if (args != null) {
                whereArgs = args.invoke();
            }
            whereClause = builder.buildWhereClause(parameterColumnNames, whereArgs);
        }
        // Without params there is no where clause, so an update of the whole table is refused
        // here.
        if (TextUtils.isEmpty(whereClause)) {
            throw new NullPointerException("Update where clause is empty.");
        }
        String[] whereArgs = null;
        if (paramsArray != null) {
            whereArgs = builder.convertArgs(paramsArray);
        } else {
            whereArgs = new String[]{};
        }
        // An empty converted argument array is refused as well, so a row is only changed with a
        // non-empty clause and at least one bound value.
        if (whereArgs.length != 0) {
            return database.getDatabase().update(tableName, cValues, whereClause, whereArgs);
        }
        else throw new NullPointerException("Update where args is empty.");
    }

    /**
     * 查询数据库时需要依赖数据类型表一致对应的类文件
     *
     * @param clazz 需要被表名于数据库字段映射的实体类对象
     * @param params 提供where条件参数值的函数
     * @param args SQ语句中匹配动态参数
     * @param orderBy 查询结果的排序字段
     * @param limit SQL 语句中计数数目限制整型值表述
     * @return 查询到并到可映射实体对象表中类型的数据集合
     */
    public final <T> List<T> select(Class<T> clazz, Function0<Object[]> params,
                                    Function0<String[]> args, String orderBy, Integer limit) {
        String tableName = database.getDatabaseHelper().getTableName(clazz);
        WhereClauseBuilder builder = new WhereClauseBuilder(database);
        Object[] paramsArray = null;
        String[] parameterColumnNames = null;
        String whereClause = null;
        String[] paramsArgs = null;
        if (params != null) {
            paramsArray = params.invoke();
        }
        if (paramsArray != null) {
            // Same caller lookup as update: the method calling select must be declared in this
            // DAO's runtime class and carry @Parameter annotations.
            String callMethodName = new Throwable().getStackTrace()[1].getMethodName();
            Method callerMethod = findMethodByName(callMethodName);
            parameterColumnNames = getParameterColumnNames(callerMethod, paramsArray);
            if (parameterColumnNames == null || parameterColumnNames[0] == null) {
                throw new NullPointerException("Select has no found Parameter Annotation "
                        + "with arguments");
            }
        }
        if (parameterColumnNames != null) {
            String[] whereArgs = null;
            if (args != null) {
                whereArgs = args.invoke();
            }
            whereClause = builder.buildWhereClause(parameterColumnNames, whereArgs);
        }
        // When params is null, no where clause or arguments are passed and the whole table is
        // read; an empty orderBy and a null limit become null, which leaves order and count unset.
        if (paramsArray != null) {
            paramsArgs = builder.convertArgs(paramsArray);
        }
        Cursor cursor = database.getDatabase().query(
                tableName, TextUtils.isEmpty(whereClause) ? null : whereClause,
                paramsArgs, TextUtils.isEmpty(orderBy) ? null : orderBy, limit != null ? limit.toString() : null);
        CursorMapper<T> cursorMap = new CursorMapper<>(database);
        return cursorMap.readList(cursor, clazz);
    }

    /**
     * 按条件删除数据库中实体类对应表的数据
     *
     * @param clazz 需要被表名于数据库字段映射的实体类对象
     * @param params 提供where条件参数值的函数
     * @param args SQ语句中匹配动态参数
     * @return 被删除的行数
     */
    public final <T> int delete(Class<T> clazz, Function0<Object[]> params,
                                Function0<String[]> args) {
        String tableName = database.getDatabaseHelper().getTableName(clazz);
        WhereClauseBuilder builder = new WhereClauseBuilder(database);
        String whereClause = null;
        Object[] paramsArray = null;
        String[] parameterColumnNames = null;
        if (params != null) {
            paramsArray = params.invoke();
        }
        if (paramsArray != null) {
            // The caller lookup works as in update, so delete must be called directly from an
            // annotated method of the runtime subclass.
            String callMethodName = new Throwable().getStackTrace()[1].getMethodName();
            Method callerMethod = findMethodByName(callMethodName);
            parameterColumnNames = getParameterColumnNames(callerMethod, paramsArray);
            if (parameterColumnNames == null || parameterColumnNames[0] == null) {
                throw new NullPointerException("Delete has no found Parameter Annotation with arguments");
            }
        }
        if (parameterColumnNames != null) {
            String[] whereArgs = null;
            if (args != null) {
                whereArgs = args.invoke();
            }
            whereClause = builder.buildWhereClause(parameterColumnNames, whereArgs);
        }
        // A delete without params is refused, so this method does not clear a table by omitting
        // conditions.
        if (TextUtils.isEmpty(whereClause)) {
            throw new NullPointerException("Delete where clause is empty.");
        }
        String[] whereArgs = null;
        if (paramsArray != null) {
            whereArgs = builder.convertArgs(paramsArray);
        } else {
            whereArgs = new String[]{};
        }
        if (whereArgs.length != 0) {
            return database.getDatabase().delete(tableName, whereClause, whereArgs);
        } else {
            throw new NullPointerException("Delete where args is empty.");
        }
    }

    /**
     * 不声明受检异常而将反射访问异常原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Erasure makes the cast to E unchecked and a no-op at run time, and E is inferred as
        // RuntimeException at the call site, so a checked exception is thrown without being
        // declared.
        throw (E) thrown;
    }

}
