package com.alrebex.splash;

import c9.h_2;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.splash.RXSplashAd;

public final class SplashListenerDelegate implements RXSdkAd.RXSplashAdListener {
    private final RXSdkAd.RXSplashAdListener listener;

    public SplashListenerDelegate(RXSdkAd.RXSplashAdListener listener) {
        h_2.f(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void failure(RXAdInfo adInfo, RXError error) {
        h_2.f(adInfo, "adInfo");
        h_2.f(error, "error");
        listener.failure(adInfo, error);
    }

    @Override
    public void success(RXAdInfo adInfo, RXSplashAd splashAd) {
        h_2.f(adInfo, "adInfo");
        h_2.f(splashAd, "splashAd");
        listener.success(adInfo, splashAd);
    }

    @Override
    public void timeout(RXAdInfo adInfo) {
        h_2.f(adInfo, "adInfo");
        listener.timeout(adInfo);
    }
}
