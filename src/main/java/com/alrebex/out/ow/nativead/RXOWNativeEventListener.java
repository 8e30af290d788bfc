/*
 * Callbacks that a native offer-wall ad reports: render success with its view or failure with an
 * error, then show, click and close.
 */
package com.alrebex.out.ow.nativead;

import android.view.View;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

public interface RXOWNativeEventListener {

    void onRenderSuccess(View view);

    void onRenderFail(RXAdInfo adInfo, RXError error);

    void onAdShow(RXAdInfo adInfo);

    /**
     * ad clicked
     */
    void onAdClick(RXAdInfo adInfo);

    void onAdClose(RXAdInfo adInfo);
}
