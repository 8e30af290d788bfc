/*
 * Runs each native icon load off the caller's thread through AsyncRunner, where a NativeIconLoader
 * is created for the unit and started.
 */
package com.alrebex.ow.nativeicon;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.AsyncRunner;

public final class SdkOWNativeIconLoader extends RXSdkAdWrapper {

    private static void startNativeIconLoad(String unitId, RXSdkAd.RXOWNativeIconAdListener adListener) {
        new NativeIconLoader(unitId, adListener).loadUnit();
    }

    @Override
    public void loadOWNativeIcon(String unitId, RXSdkAd.RXOWNativeIconAdListener adListener) {
        // The lambda captures the unit id and listener, so both reach the loader unchanged.
        AsyncRunner.execute(() -> startNativeIconLoad(unitId, adListener));
    }
}
