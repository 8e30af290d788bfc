package com.alrebex.rcommonlib.freeza.manager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public final class ColumnMeta {
    private final String columnName;
    private final Field columnField;
    private final boolean isPrimaryKey;
    private final boolean isAutoGenerate;
    private final boolean canNull;

    /**
     * default set isPrimaryKey = false, isAutoGenerate = false, canNull = false.
     */
    /* synthetic */ public ColumnMeta(
            String columnName, Field columnField, boolean isPrimaryKey, boolean isAutoGenerate, boolean canNull,
            int mask, DefaultConstructorMarker defaultConstructorMarker
    ) {
        // Each set bit in mask forces one flag to false instead of the passed value: 4 for
        // isPrimaryKey, 8 for isAutoGenerate, 16 for canNull. Bits 1 and 2 are not read, so name
        // and field are always used as given. For example, mask 12 (4+8) gives isPrimaryKey=false
        // and isAutoGenerate=false, with canNull as passed.
        this(
                columnName, columnField, (mask & 4) != 0 ? false : isPrimaryKey,
                (mask & 8) != 0 ? false : isAutoGenerate, (mask & 16) != 0 ? false : canNull
        );
    }

    public static /* synthetic */ ColumnMeta copy$default(
            ColumnMeta columnMeta,
            String columnName,
            Field columnField,
            boolean isPrimaryKey,
            boolean isAutoGenerate,
            boolean canNull,
            int mask,
            Object ignored
    ) {
        // Each set bit keeps the source instance's value instead of the argument: 1 name, 2 field,
        // 4 isPrimaryKey, 8 isAutoGenerate, 16 canNull. For example, mask 29 (1+4+8+16) copies
        // everything except the field, so only columnField is replaced.
        if ((mask & 1) != 0) {
            columnName = columnMeta.columnName;
        }
        if ((mask & 2) != 0) {
            columnField = columnMeta.columnField;
        }
        if ((mask & 4) != 0) {
            isPrimaryKey = columnMeta.isPrimaryKey;
        }
        if ((mask & 8) != 0) {
            isAutoGenerate = columnMeta.isAutoGenerate;
        }
        if ((mask & 16) != 0) {
            canNull = columnMeta.canNull;
        }
        return columnMeta.copy(columnName, columnField, isPrimaryKey, isAutoGenerate, canNull);
    }

    public final ColumnMeta copy(
            String columnName, Field columnField, boolean isPrimaryKey, boolean isAutoGenerate, boolean canNull
    ) {
        // Throws before anything is built if the name or the field is null; the flags are
        // primitives and cannot be null.
        Intrinsics.checkNotNullParameter(columnName, "columnName");
        Intrinsics.checkNotNullParameter(columnField, "columnField");
        return new ColumnMeta(columnName, columnField, isPrimaryKey, isAutoGenerate, canNull);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Column(columnName=");
        sb.append(this.columnName);
        sb.append(", columnField=");
        sb.append(this.columnField);
        sb.append(", isPrimaryKey=");
        sb.append(this.isPrimaryKey);
        sb.append(", isAutoGenerate=");
        sb.append(this.isAutoGenerate);
        sb.append(", canNull=");
        sb.append(this.canNull);
        sb.append(')');
        return sb.toString();
    }

    public ColumnMeta(
            String columnName,
            Field columnField,
            boolean isPrimaryKey,
            boolean isAutoGenerate,
            boolean canNull
    ) {
        // Name and field are the only values checked; any combination of the three flags is
        // accepted, even autoGenerate on a column that is not a primary key.
        Intrinsics.checkNotNullParameter(columnName, "columnName");
        Intrinsics.checkNotNullParameter(columnField, "columnField");
        this.columnName = columnName;
        this.columnField = columnField;
        this.isPrimaryKey = isPrimaryKey;
        this.isAutoGenerate = isAutoGenerate;
        this.canNull = canNull;
    }

    public final String component1() {
        return this.columnName;
    }

    public final Field component2() {
        return this.columnField;
    }

    public final boolean component3() {
        return this.isPrimaryKey;
    }

    public final boolean component4() {
        return this.isAutoGenerate;
    }

    public final boolean component5() {
        return this.canNull;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColumnMeta)) {
            return false;
        }
        ColumnMeta columnMeta = (ColumnMeta) obj;
        if (!Intrinsics.areEqual(this.columnName, columnMeta.columnName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.columnField, columnMeta.columnField)) {
            return false;
        }
        if (this.isPrimaryKey != columnMeta.isPrimaryKey) {
            return false;
        }
        if (this.isAutoGenerate != columnMeta.isAutoGenerate) {
            return false;
        }
        return this.canNull == columnMeta.canNull;
    }

    public final boolean getCanNull() {
        return this.canNull;
    }

    public final Field getColumnField() {
        return this.columnField;
    }

    public final String getColumnName() {
        return this.columnName;
    }

    @Override
    public int hashCode() {
        // Starts from the field hash plus 31 times the name hash, then for each flag adds 1 when
        // it is true and multiplies by 31. It therefore depends on the same five values that
        // equals compares.
        int hash = (this.columnField.hashCode() + this.columnName.hashCode() * 31) * 31;
        hash = (hash + (this.isPrimaryKey ? 1 : 0)) * 31;
        hash = (hash + (this.isAutoGenerate ? 1 : 0)) * 31;
        return hash + (this.canNull ? 1 : 0);
    }

    public final boolean isAutoGenerate() {
        return this.isAutoGenerate;
    }

    public final boolean isPrimaryKey() {
        return this.isPrimaryKey;
    }
}
