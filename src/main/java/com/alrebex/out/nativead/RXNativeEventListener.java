package com.alrebex.out.nativead;

import android.view.View;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

/**
 * Native ad callbacks: the rendered view or the render error, then show, close and click.
 */
public interface RXNativeEventListener {

    void onRenderSuccess(View view);

    void onRenderFail(RXAdInfo adInfo, RXError error);

    void onAdShow(RXAdInfo adInfo);

    void onAdClose(RXAdInfo adInfo);

    void onAdClick(RXAdInfo adInfo);
}
