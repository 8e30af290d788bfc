package com.alrebex.out.flowicon;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

/**
 * Events of a shown flow icon.
 */
public interface RXFlowIconEventListener {

    void onCreated(RXAdInfo adInfo);

    void onCreateError(RXAdInfo adInfo, RXError error);

    void onShow(RXAdInfo adInfo);

    void onShowFailure(RXAdInfo adInfo, RXError error);

    void onDismiss(RXAdInfo adInfo);

    void onClick(RXAdInfo adInfo);

    void onRewarded(RXAdInfo adInfo);

    void onHide(RXAdInfo adInfo);
}
