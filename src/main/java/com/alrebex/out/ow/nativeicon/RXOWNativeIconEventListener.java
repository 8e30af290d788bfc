/*
 * Callback that receives the ad's info once the native icon ad has been shown.
 */
package com.alrebex.out.ow.nativeicon;

import com.alrebex.out.RXAdInfo;

public interface RXOWNativeIconEventListener {

    /**
     * Ad shown successfully
     */
    void onAdShowSuccess(RXAdInfo adInfo);

}
