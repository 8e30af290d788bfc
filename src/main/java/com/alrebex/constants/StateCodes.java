/*
 * Three integer state values, 1 to 3, plus one shared instance kept unique by the private
 * constructor.
 */
package com.alrebex.constants;

/**
 * State codes
 */
public final class StateCodes {

    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;

    public static final StateCodes INSTANCE = new StateCodes();

    private StateCodes() { }
}
