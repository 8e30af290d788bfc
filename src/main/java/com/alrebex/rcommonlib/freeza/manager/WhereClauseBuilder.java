/*
 * Builds SQL WHERE text with one ? placeholder per term, joined by AND, and converts argument
 * objects to strings for binding. Terms come either from given column names or from reflected
 * fields, which are looked up in the table's column metadata from the database helper. The
 * optional conditions array gives one operator per term and must be null, empty, or the same
 * length as the terms.
 */
package com.alrebex.rcommonlib.freeza.manager;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.rcommonlib.freeza.DatabaseWrapper;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public final class WhereClauseBuilder {
    private final DatabaseWrapper database;

    public WhereClauseBuilder(
            DatabaseWrapper db
    ) {
        Intrinsics.checkNotNullParameter(db, "db");
        this.database = db;
    }

    /**
     * Linear search that compares each column's Field with equals and returns the first matching
     * name, or an empty string when the field is not mapped.
     */
    private final String findColumnName(Field field, List<ColumnMeta> list) {
        Iterator<ColumnMeta> it = list.iterator();
        String columnName = "";
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ColumnMeta next = it.next();
            if (Intrinsics.areEqual(field, next.getColumnField())) {
                columnName = next.getColumnName();
                break;
            }
        }
        return columnName;
    }

    public final String buildWhereClause(String[] whereClauseString, String[] conditions) {
        Intrinsics.checkNotNullParameter(whereClauseString, "whereClauseString");
        // Null or empty conditions mean every term uses =; any other conditions array must match
        // the clauses in length, or this throws before any text is built.
        if (conditions != null && conditions.length != 0 && conditions.length != whereClauseString.length) {
            throw new IllegalArgumentException("Condition is not empty, but clause's size != condition's size.");
        }
        String whereClause = "";
        // Each pass rebuilds the whole string and adds the AND separator only once text exists.
        // For example, clauses {"name","age"} with conditions {"=",">"} give "name=? AND age>?";
        // the operator and placeholder are appended with no spaces.
        for (int i = 0; i < whereClauseString.length; i++) {
            String clause = whereClauseString[i];
            String separator = TextUtils.isEmpty(whereClause) ? "" : " AND ";
            StringBuilder sb = new StringBuilder();
            sb.append(whereClause);
            sb.append(separator);
            sb.append(clause);
            // Missing or empty conditions fall back to equality.
            String condition = "=";
            if (!(conditions == null || conditions.length == 0)) {
                condition = conditions[i];
            }
            sb.append(condition);
            sb.append("?");
            whereClause = sb.toString();
        }
        return whereClause;
    }

    public final String buildWhereClauseForFields(Field[] whereClauseFields, String[] conditions, String tableName) {
        Intrinsics.checkNotNullParameter(whereClauseFields, "whereClauseFields");
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        // Columns are fetched for the given table name, so each field resolves to a name only if
        // it is in that table's metadata.
        List<ColumnMeta> columns = this.database.getDatabaseHelper().getColumns(tableName);
        if (conditions != null && conditions.length != 0 && conditions.length != whereClauseFields.length) {
            throw new IllegalArgumentException(
                    "Condition is not empty, but clause's size != condition's size."
            );
        }
        int length = whereClauseFields.length;
        String whereClause = "";
        for (int i = 0; i < length; i++) {
            // A field with no mapped column yields an empty name, which produces a term such as
            // "=?".
            String columnName = findColumnName(whereClauseFields[i], columns);
            String separator = TextUtils.isEmpty(whereClause) ? "" : " AND ";
            StringBuilder sb = new StringBuilder();
            sb.append(whereClause);
            sb.append(separator);
            sb.append(columnName);
            String condition = "=";
            if (!(conditions == null || conditions.length == 0)) {
                condition = conditions[i];
            }
            sb.append(condition);
            sb.append("?");
            whereClause = sb.toString();
        }
        return whereClause;
    }

    public final String[] convertArgs(
            Object[] whereArgs
    ) {
        Intrinsics.checkNotNullParameter(whereArgs, "whereArgs");
        // The output keeps the input order, index for index, so it lines up with the placeholders.
        // A null element or an unsupported type makes toSqlArgument throw, and then no array is
        // returned.
        String[] args = new String[whereArgs.length];
        int i = 0;
        for (Object arg : whereArgs) {
            args[i] = SqlUtilsKt.toSqlArgument(arg);
            i++;
        }
        return args;
    }
}
