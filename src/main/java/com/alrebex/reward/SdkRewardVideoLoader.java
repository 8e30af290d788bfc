/*
 * Turns each reward-video load request into a new RewardVideoLoader and starts it with reload() on
 * the calling thread. The overload without a bid floor passes 0.0.
 */
package com.alrebex.reward;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;

public final class SdkRewardVideoLoader extends RXSdkAdWrapper {
    @Override
    public void loadRewardVideo(String unitId, double bidFloor, RXSdkAd.RXRewardVideoAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        // Each call creates its own loader, and nothing here keeps a reference to it.
        new RewardVideoLoader(unitId, bidFloor, adListener).reload();
    }

    @Override
    public void loadRewardVideo(String unitId, RXSdkAd.RXRewardVideoAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        loadRewardVideo(unitId, 0.0, adListener);
    }
}
