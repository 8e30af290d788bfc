package com.alrebex.banner;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.AsyncRunner;

public final class SdkBannerLoader extends RXSdkAdWrapper {
    @Override
    public void loadBanner(Context context, String unitId, double bidFloor, RXSdkAd.RXBannerAdListener adListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        AsyncRunner.run(() -> new BannerLoadTask(context, unitId, bidFloor, adListener).reload());
    }

    @Override
    public void loadBanner(Context context, String unitId, RXSdkAd.RXBannerAdListener adListener) {
        loadBanner(context, unitId, 0.0, adListener);
    }
}
