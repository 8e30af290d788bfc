package com.alrebex.out.nativeicon;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

/**
 * Native icon callbacks; onRefresh gives the icon of a new offer.
 */
public interface RXNativeIconEventListener {

    void onClosed(RXAdInfo adInfo);

    void onAdShowSuccess(RXAdInfo adInfo);

    void onAdShowFailure(RXAdInfo adInfo, RXError error);

    void onRewarded(RXAdInfo adInfo);

    void onRefresh(RXAdInfo adInfo, String iconResource);
}
