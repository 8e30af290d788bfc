package com.alrebex.out.banner;

import android.view.View;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

/**
 * Banner callbacks: the rendered view or the render error, then show, close and click.
 */
public interface RXBannerEventListener {

    void onRenderSuccess(View view);

    void onRenderFail(RXAdInfo adInfo, RXError error);

    void onAdShow(RXAdInfo adInfo);

    void onAdClose(RXAdInfo adInfo);

    void onAdClick(RXAdInfo adInfo);
}
