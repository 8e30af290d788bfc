/*
 * Passes flow-icon load results straight through to a required delegate. Each success or failure
 * is forwarded unchanged once its arguments are null-checked.
 */
package com.alrebex.ow.flowicon;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd;

public final class FlowIconAdListenerProxy implements RXSdkAd.RXOWFlowIconAdListener {

    /**
     * The constructor rejects null and the field is final, so forwarding never needs its own null
     * check.
     */
    private final RXSdkAd.RXOWFlowIconAdListener listener;

    public FlowIconAdListenerProxy(RXSdkAd.RXOWFlowIconAdListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void failure(RXAdInfo adInfo, RXError error) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(error, "error");
        listener.failure(adInfo, error);
    }

    @Override
    public void success(RXAdInfo adInfo, RXOWFlowIconAd flowIconAd) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(flowIconAd, "flowIconAd");
        listener.success(adInfo, flowIconAd);
    }
}
