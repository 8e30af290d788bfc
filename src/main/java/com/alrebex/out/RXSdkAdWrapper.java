package com.alrebex.out;

import android.content.Context;

/**
 * An RXSdkAd whose loads do nothing; each format's loader overrides the loads of its format.
 */
public abstract class RXSdkAdWrapper implements RXSdkAd {
    @Override
    public void loadBanner(Context context, String unitId, double bidFloor, RXSdkAd.RXBannerAdListener adListener) {
    }

    @Override
    public void loadBanner(Context context, String unitId, RXSdkAd.RXBannerAdListener adListener) {
    }

    @Override
    public void loadFlowIcon(String unitId, RXSdkAd.RXFlowIconAdListener adListener) {
    }

    @Override
    public void loadInterstitial(String unitId, double bidFloor, RXSdkAd.RXInterstitialAdListener adListener) {
    }

    @Override
    public void loadInterstitial(String unitId, RXSdkAd.RXInterstitialAdListener adListener) {
    }

    @Override
    public void loadNative(Context context, String unitId, int adCount, double bidFloor, RXSdkAd.RXNativeAdListener adListener) {
    }

    @Override
    public void loadNative(Context context, String unitId, int adCount, RXSdkAd.RXNativeAdListener adListener) {
    }

    @Override
    public void loadNativeIcon(String unitId, RXSdkAd.RXNativeIconAdListener adListener) {
    }

    @Override
    public void loadOWFlowIcon(String unitId, RXSdkAd.RXOWFlowIconAdListener adListener) {
    }

    @Override
    public void loadOWNative(Context context, String unitId, int adCount, RXSdkAd.RXOWNativeAdListener adListener) {
    }

    @Override
    public void loadOWNativeIcon(String unitId, RXSdkAd.RXOWNativeIconAdListener adListener) {
    }

    @Override
    public void loadRewardVideo(String unitId, double bidFloor, RXSdkAd.RXRewardVideoAdListener adListener) {
    }

    @Override
    public void loadRewardVideo(String unitId, RXSdkAd.RXRewardVideoAdListener adListener) {
    }

    @Override
    public void loadSplash(String unitId, int orientation, double bidFloor, RXSdkAd.RXSplashAdListener adListener) {
    }

    @Override
    public void loadSplash(String unitId, int orientation, RXSdkAd.RXSplashAdListener adListener) {
    }
}
