package com.alrebex.constants;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Typedefs of the SDK's int codes.
 */
public final class CodeDefs {
    private CodeDefs() {}

    /** A unit's load or show state: 0 idle, 1 done, 2 failed or reset, 3 in progress (see StateCodes). */
    @IntDef({0, StateCodes.STATE_1, StateCodes.STATE_2, StateCodes.STATE_3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CodeDef {}
}
