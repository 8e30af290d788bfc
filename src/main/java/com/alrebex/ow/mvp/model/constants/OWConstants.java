/*
 * Holds the int type codes TYPE_LIST (1) and TYPE_DETAIL (2) and a single shared instance.
 */
package com.alrebex.ow.mvp.model.constants;

public final class OWConstants {

    public static final int TYPE_LIST = 1;
    public static final int TYPE_DETAIL = 2;
    public static final OWConstants INSTANCE = new OWConstants();

    private OWConstants() {
    }

}
