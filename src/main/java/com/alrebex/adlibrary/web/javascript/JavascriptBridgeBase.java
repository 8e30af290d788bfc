/*
 * Caches the bridge name a subclass supplies, calling setBridgeName once during construction.
 */
package com.alrebex.adlibrary.web.javascript;

public abstract class JavascriptBridgeBase {
    private String mBridgeName;

    public JavascriptBridgeBase() {
        mBridgeName = setBridgeName();
    }

    public abstract String setBridgeName();

    public final String getBridgeName() {
        return mBridgeName;
    }
}
