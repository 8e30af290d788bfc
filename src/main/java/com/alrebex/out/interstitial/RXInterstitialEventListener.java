package com.alrebex.out.interstitial;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

/**
 * Interstitial callbacks.
 */
public interface RXInterstitialEventListener {

    void onAdShow(RXAdInfo adInfo);

    void onAdShowFail(RXAdInfo adInfo, RXError error);

    void onAdClose(RXAdInfo adInfo);

    void onAdClick(RXAdInfo adInfo);
}
