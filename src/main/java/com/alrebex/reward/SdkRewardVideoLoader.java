package com.alrebex.reward;

import c9.h_2;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;

public final class SdkRewardVideoLoader extends RXSdkAdWrapper {
    @Override
    public void loadRewardVideo(String unitId, double bidFloor, RXSdkAd.RXRewardVideoAdListener adListener) {
        h_2.f(unitId, "unitId");
        h_2.f(adListener, "adListener");
        new RewardVideoLoader(unitId, bidFloor, adListener).reload();
    }

    @Override
    public void loadRewardVideo(String unitId, RXSdkAd.RXRewardVideoAdListener adListener) {
        h_2.f(unitId, "unitId");
        h_2.f(adListener, "adListener");
        loadRewardVideo(unitId, 0.0, adListener);
    }
}
