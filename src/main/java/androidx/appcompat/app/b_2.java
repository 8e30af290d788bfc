package androidx.appcompat.app;

import apputils.ConfigHolder;

import com.welrilin.coinser.sdkoffers.youmi;

import net.youmi.overseas.android.YoumiOffersWallSdk;

/**
 * Posted by the youmi launcher (kind 9) after it starts the youmi SDK: the SDK is noted as set up, its offerwall
 * opens for the user and the launcher closes.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        youmi launcher = (youmi) target;
        ConfigHolder.entries.put("youmi", "1");
        YoumiOffersWallSdk.startOffersWall(launcher, launcher.userId);
        launcher.finish();
    }
}
