/*
 * Splash ad callbacks for a successful show, a failed show with its error, a click and a
 * dismissal, each carrying ad info.
 */
package com.alrebex.out.splash;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;

public interface RXSplashEventListener {

    void onShowSuccess(RXAdInfo adInfo);

    void onShowFailure(RXAdInfo adInfo, RXError error);

    void onClick(RXAdInfo adInfo);

    void onDismiss(RXAdInfo adInfo);

}
