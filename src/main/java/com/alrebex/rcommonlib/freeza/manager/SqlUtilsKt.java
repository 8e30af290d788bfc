/*
 * Static helpers for the query layer. toSqlArgument turns a bound argument into text, sqlTypeOf
 * maps a field's Java type to a column type name, and getAllFields collects declared fields up the
 * class hierarchy. Unsupported input is rejected by throwing rather than by returning a fallback
 * value.
 */
package com.alrebex.rcommonlib.freeza.manager;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class SqlUtilsKt {
    public static final String toSqlArgument(Object param) {
        Intrinsics.checkNotNullParameter(param, "param");
        boolean supported = true;
        // Only String, Long, Double and Integer are accepted and rendered with toString; for
        // example, 5L gives "5" and 2.5 gives "2.5", while a Float, Boolean or byte[] throws.
        if (!(param instanceof String ? true : param instanceof Long ? true : param instanceof Double) && !(param instanceof Integer)) {
            supported = false;
        }
        if (supported) {
            return param.toString();
        }
        throw new IllegalArgumentException("Not support special argument " + param + '.');
    }

    public static final String sqlTypeOf(Field columnField) {
        try {
            Intrinsics.checkNotNullParameter(columnField, "columnField");
            Class<?> type = columnField.getType();
            String str = "TEXT";
            // String maps to TEXT, int to INTEGER, long to BIGINT, double to DOUBLE and byte[] to
            // BLOB. These are the same five types CursorMapper fills; boxed types such as Integer
            // do not match and throw.
            if (!Intrinsics.areEqual(type, String.class)) {
                if (Intrinsics.areEqual(type, Integer.TYPE)) {
                    str = "INTEGER";
                } else if (Intrinsics.areEqual(type, Long.TYPE)) {
                    str = "BIGINT";
                } else if (Intrinsics.areEqual(type, Double.TYPE)) {
                    str = "DOUBLE";
                } else {
                    if (!Intrinsics.areEqual(type, byte[].class)) {
                        throw new IllegalAccessException("Not support db column type.");
                    }
                    str = "BLOB";
                }
            }
            return str;
        } catch (Throwable throwable) {
            // The checked exception for an unsupported type is rethrown unchanged through
            // sneakyThrow, so callers receive it even though no throws clause declares it.
            throw sneakyThrow(throwable);
        }
    }

    public static final List<Field> getAllFields(Class<?> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "<this>");
        ArrayList arrayList = new ArrayList();
        Field[] declaredFields = clazz.getDeclaredFields();
        Intrinsics.checkNotNullExpressionValue(declaredFields, "this.declaredFields");
        CollectionsKt.addAll(
                arrayList,
                declaredFields
        );
        // Walks up the superclasses until getSuperclass returns null, adding each class's declared
        // fields after those of its subclass. The list therefore runs from the given class upward
        // and includes static and private fields.
        while (true) {
            Class<?> superclass = clazz.getSuperclass();
            if (superclass == null) {
                return arrayList;
            }
            Field[] superFields = superclass.getDeclaredFields();
            Intrinsics.checkNotNullExpressionValue(superFields, "superClass.declaredFields");
            CollectionsKt.addAll(
                    arrayList,
                    superFields
            );
            clazz = superclass;
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
