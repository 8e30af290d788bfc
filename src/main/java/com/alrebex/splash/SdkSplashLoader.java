/*
 * Starts splash ad loads. Each request builds a SplashLoader with the caller's listener wrapped in
 * a SplashListenerDelegate and calls reload() inside AsyncRunner.run, where the reward loader
 * calls it directly.
 */
package com.alrebex.splash;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.AsyncRunner;

public final class SdkSplashLoader extends RXSdkAdWrapper {
    @Override
    public void loadSplash(String unitId, int orientation, double bidFloor, RXSdkAd.RXSplashAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        AsyncRunner.run(() -> {
            new SplashLoader(unitId, orientation, bidFloor, new SplashListenerDelegate(adListener)).reload();
        });
    }

    @Override
    public void loadSplash(String unitId, int orientation, RXSdkAd.RXSplashAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        // A request without a bid floor uses 0.0.
        loadSplash(unitId, orientation, 0.0, adListener);
    }
}
