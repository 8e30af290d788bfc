package com.alrebex.nativeicon;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.out.RXSdkAd;
import com.alrebex.out.RXSdkAdWrapper;
import com.alrebex.rcommonlib.tools.AsyncRunner;

public final class SdkNativeIconLoader extends RXSdkAdWrapper {
    @Override
    public void loadNativeIcon(String unitId, RXSdkAd.RXNativeIconAdListener adListener) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(adListener, "adListener");
        AsyncRunner.run(() -> new NativeIconLoader(unitId, 0.0, adListener).reload());
    }
}
