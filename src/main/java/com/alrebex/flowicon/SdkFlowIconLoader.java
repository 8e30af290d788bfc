package com.alrebex.flowicon;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.AsyncRunner;

/**
 * The flow icon format's loader behind RXSdkAd.loadFlowIcon: a FlowIconAd request for the unit, off the main thread.
 */
public final class SdkFlowIconLoader extends RXSdkAdWrapper {
    @Override
    public void loadFlowIcon(String unitId, RXSdkAd.RXFlowIconAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        AsyncRunner.run(() -> new FlowIconAd(unitId, 0.0, adListener).requestLoad(false));
    }
}
