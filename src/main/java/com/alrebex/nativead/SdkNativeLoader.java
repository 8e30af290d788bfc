package com.alrebex.nativead;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.AsyncRunner;

public final class SdkNativeLoader extends RXSdkAdWrapper {
    @Override
    public void loadNative(Context context, String unitId, int adCount, double bidFloor, RXSdkAd.RXNativeAdListener adListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        AsyncRunner.run(() -> new NativeAdLoader(context, unitId, bidFloor, adListener).setCount(adCount).reload());
    }

    @Override
    public void loadNative(Context context, String unitId, int adCount, RXSdkAd.RXNativeAdListener adListener) {
        loadNative(context, unitId, adCount, 0.0, adListener);
    }
}
