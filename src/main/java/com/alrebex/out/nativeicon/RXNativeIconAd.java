package com.alrebex.out.nativeicon;

import com.alrebex.out.RXGameListener;

/**
 * A loaded native icon: the host draws getIconResource(), reports onImpression() when it shows it and calls click()
 * when it is clicked.
 */
public interface RXNativeIconAd {

    String getIconResource();

    void click();

    void onImpression();

    void release();

    void setRXGameListener(RXGameListener gameListener);

    void setRXNativeIconListener(RXNativeIconEventListener eventListener);
}
