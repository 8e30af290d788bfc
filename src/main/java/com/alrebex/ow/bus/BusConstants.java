/*
 * Holds two string keys for the bus package in a class with a private constructor and one static
 * instance.
 */
package com.alrebex.ow.bus;

public final class  BusConstants {
    public static final BusConstants INSTANCE = new BusConstants();
    private BusConstants() {
    }
    public static final String BC_RI_KEY = "bc_ri";
    public static final String NO_DATA_ERROR_KEY = "dic_err_nodata";
}
