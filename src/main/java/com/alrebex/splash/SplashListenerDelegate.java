/*
 * Wraps a splash listener and passes each of its three callbacks, failure, success and timeout,
 * straight through. It first checks that the arguments are non-null, so a null argument throws
 * here rather than reaching the wrapped listener.
 */
package com.alrebex.splash;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.splash.RXSplashAd;

public final class SplashListenerDelegate implements RXSdkAd.RXSplashAdListener {
    /**
     * Set once in the constructor and never null, because the constructor rejects null.
     */
    private final RXSdkAd.RXSplashAdListener listener;

    public SplashListenerDelegate(RXSdkAd.RXSplashAdListener listener) {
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
    public void success(RXAdInfo adInfo, RXSplashAd splashAd) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        Intrinsics.checkNotNullParameter(splashAd, "splashAd");
        listener.success(adInfo, splashAd);
    }

    @Override
    public void timeout(RXAdInfo adInfo) {
        Intrinsics.checkNotNullParameter(adInfo, "adInfo");
        listener.timeout(adInfo);
    }
}
