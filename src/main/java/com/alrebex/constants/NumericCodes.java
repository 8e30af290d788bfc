/*
 * Holds integer constants as public static finals, with one shared instance that only this class
 * can create; callers read the fields directly, so the instance carries no state of its own.
 */
package com.alrebex.constants;

/**
 * Numeric code constants
 */
public final class NumericCodes {

    /** Code 2 */
    public static final int CODE_2 = 2;

    /** Code 3 */
    public static final int CODE_3 = 3;

    /** Code 94 */
    public static final int CODE_94 = 94;

    /** Code 287 */
    public static final int CODE_287 = 287;

    /** Code 42 */
    public static final int CODE_42 = 42;

    /** Code 5 */
    public static final int CODE_5 = 5;

    /** Code 4 */
    public static final int CODE_4 = 4;

    /** Code 16 */
    public static final int CODE_16 = 16;

    /** Code 14 */
    public static final int CODE_14 = 14;

    /** Code 15 */
    public static final int CODE_15 = 15;

    /**
     * Sole instance, made when the class loads; the private constructor below keeps any other code
     * from creating more.
     */
    public static final NumericCodes INSTANCE = new NumericCodes();

    private NumericCodes() { }
}
