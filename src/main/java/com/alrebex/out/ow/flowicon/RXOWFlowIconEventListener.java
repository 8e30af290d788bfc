package com.alrebex.out.ow.flowicon;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

/**
 * Events of a shown OW flow icon.
 */
public interface RXOWFlowIconEventListener {

    void onCreated(RXAdInfo adInfo);

    void onCreateError(RXAdInfo adInfo, RXError error);

    void onShow(RXAdInfo adInfo);

    void onShowFailure(RXAdInfo adInfo, RXError error);

    void onClick(RXAdInfo adInfo);

    void onHide(RXAdInfo adInfo);

    void onDismiss(RXAdInfo adInfo);
}
