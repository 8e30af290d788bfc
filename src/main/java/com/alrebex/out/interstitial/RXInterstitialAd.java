package com.alrebex.out.interstitial;

import com.alrebex.out.RXGameListener;

/**
 * A loaded interstitial; check isReady before show, and call release when it is done with.
 */
public interface RXInterstitialAd {

    boolean isReady();

    void show();

    void setInterstitialEventListener(RXInterstitialEventListener eventListener);

    void setRXGameListener(RXGameListener gameListener);

    void release();
}
