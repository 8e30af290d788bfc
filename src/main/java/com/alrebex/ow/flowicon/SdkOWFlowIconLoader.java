/*
 * Entry point for loading a flow-icon unit. The public call hands the work to AsyncRunner, whose
 * task wraps the caller's listener in a proxy, builds a request for the unit and starts loading
 * it.
 */
package com.alrebex.ow.flowicon;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.AsyncRunner;

public final class SdkOWFlowIconLoader extends RXSdkAdWrapper {

    private static final void loadInternal(String unitId, RXSdkAd.RXOWFlowIconAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "$unitId");
        Intrinsics.checkNotNullParameter(adListener, "$adListener");
        new FlowIconRequest(unitId, new FlowIconAdListenerProxy(adListener)).loadUnit();
    }

    @Override
    public void loadOWFlowIcon(String unitId, RXSdkAd.RXOWFlowIconAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        // Returns without waiting, and results reach adListener through the proxy.
        AsyncRunner.run(() -> loadInternal(unitId, adListener));
    }
}
