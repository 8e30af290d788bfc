package com.alrebex.interstitial;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;

public final class SdkInterstitialLoader extends RXSdkAdWrapper {
    @Override
    public void loadInterstitial(String unitId, double bidFloor, RXSdkAd.RXInterstitialAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        new InterstitialAdLoader(unitId, bidFloor, adListener).reload();
    }

    @Override
    public void loadInterstitial(String unitId, RXSdkAd.RXInterstitialAdListener adListener) {
        loadInterstitial(unitId, 0.0, adListener);
    }
}
