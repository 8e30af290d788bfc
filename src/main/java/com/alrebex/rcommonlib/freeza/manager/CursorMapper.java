/*
 * Turns each row of an Android Cursor into an instance of a given class by reflection. readList
 * asks the wrapper's helper for the class's table name and its column metadata. For every row it
 * builds an instance with instantiate, falling back to createWithFactory when there is no
 * no-argument constructor, then copies each matching cursor column into its mapped field. The
 * cursor is read from its current position and closed at the end, even if mapping throws.
 */
package com.alrebex.rcommonlib.freeza.manager;

import android.database.Cursor;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.rcommonlib.freeza.DatabaseWrapper;
import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: CursorMapper. Read cursor to object list, etc.
 */
public final class CursorMapper<T> {
    private final DatabaseWrapper database;

    public CursorMapper(
            DatabaseWrapper db
    ) {
        Intrinsics.checkNotNullParameter(db, "db");
        this.database = db;
    }

    public final T instantiate(Class<T> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        try {
            // Throws NoSuchMethodException when the class has no no-argument constructor; that
            // case returns null below so the caller can try allocation without a constructor.
            Constructor<T> declaredConstructor = clazz.getDeclaredConstructor();
            Intrinsics.checkNotNullExpressionValue(
                    declaredConstructor,
                    "clazz.getDeclaredConstructor()"
            );
            // Constructors that are private or package-private are made callable, so entity
            // classes do not need a public one.
            if (!declaredConstructor.isAccessible()) {
                declaredConstructor.setAccessible(true);
            }
            try {
                return declaredConstructor.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException(
                        "Failed to invoke " + declaredConstructor + " with no args",
                        e
                );
            } catch (InvocationTargetException e) {
                // Passes on the exception thrown inside the constructor body as the cause, so the
                // real failure is visible.
                throw new RuntimeException(
                        "Failed to invoke " + declaredConstructor + " with no args",
                        e.getTargetException()
                );
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public final List<T> readList(Cursor cursor, Class<T> clazz) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        ArrayList arrayList = new ArrayList();
        // Metadata is looked up once per call rather than once per row, so every row uses the same
        // column list.
        String tableName = this.database.getDatabaseHelper().getTableName(clazz);
        List<ColumnMeta> columns = this.database.getDatabaseHelper().getColumns(tableName);
        try {
        // Reading starts from the cursor's current position; a fresh cursor sits before the first
        // row, so all of its rows are read.
        while (cursor.moveToNext()) {
            try {
                if (false) {
                    throw (InstantiationException) null;
                }
                T instance = instantiate(clazz);
                if (instance == null) {
                    // Gson's UnsafeAllocator creates the object without running any constructor,
                    // so field initializers do not run and unmapped fields keep the Java defaults.
                    instance = createWithFactory(clazz);
                }
                for (ColumnMeta columnMeta : columns) {
                    int columnIndex = cursor.getColumnIndex(columnMeta.getColumnName());
                    Field columnField = columnMeta.getColumnField();
                    Class<?> type = columnField.getType();
                    Intrinsics.checkNotNullExpressionValue(type, "columnField.type");
                    // A mapped column missing from the cursor (index -1) is skipped, and its field
                    // keeps whatever value the instance already has.
                    if (columnIndex != -1) {
                        columnField.setAccessible(true);
                        // Only String, double, int, long and byte[] fields are filled; fields of
                        // any other type, including boxed Integer or Long, are left unchanged.
                        if (Intrinsics.areEqual(type, String.class)) {
                            columnField.set(
                                    instance,
                                    cursor.getString(columnIndex)
                            );
                        } else if (Intrinsics.areEqual(type, Double.TYPE)) {
                            columnField.set(
                                    instance,
                                    Double.valueOf(cursor.getDouble(columnIndex))
                            );
                        } else if (Intrinsics.areEqual(type, Integer.TYPE)) {
                            columnField.set(
                                    instance,
                                    Integer.valueOf(cursor.getInt(columnIndex))
                            );
                        } else if (Intrinsics.areEqual(type, Long.TYPE)) {
                            columnField.set(
                                    instance,
                                    Long.valueOf(cursor.getLong(columnIndex))
                            );
                        } else if (Intrinsics.areEqual(type, byte[].class)) {
                            columnField.set(
                                    instance,
                                    cursor.getBlob(columnIndex)
                            );
                        }
                    }
                }
                // If both creation paths returned null, this throws. That exception is not one of
                // those caught below, so it leaves readList after the finally block has closed the
                // cursor.
                Intrinsics.checkNotNull(instance);
                arrayList.add(instance);
            } catch (InstantiationException | IllegalAccessException e) {
                // A reflection failure on one row is printed and that row is dropped; the loop
                // goes on with the next row.
                e.printStackTrace();
            }
        }
        } finally {
            // Because the cursor is closed here, the caller gives it up and must not read from it
            // afterwards.
            cursor.close();
        }
        return arrayList;
    }

    public final T createWithFactory(Class<T> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        T t = null;
        try {
            // Any failure is printed and null is returned, so the caller has to deal with a
            // missing instance.
            t = UnsafeAllocator.INSTANCE.newInstance(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
