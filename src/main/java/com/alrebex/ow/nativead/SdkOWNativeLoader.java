/*
 * Adapts the wrapper's native entry point to OWRXNativeLoader, applying the request count before
 * starting the unit load on the caller's thread.
 */
package com.alrebex.ow.nativead;

import android.content.Context;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;

public final class SdkOWNativeLoader extends RXSdkAdWrapper {

    @Override
    public void loadOWNative(Context context, String unitId, int requestCount, RXSdkAd.RXOWNativeAdListener adListener) {
        new OWRXNativeLoader(context, unitId, adListener).setRequestCount(requestCount).loadUnit();
    }
}
