package com.alrebex.out.nativead;

import com.alrebex.out.RXGameListener;

/**
 * A loaded native ad: render() builds its view and hands it to the listener's onRenderSuccess.
 */
public interface RXNativeAd {

    void render();

    void setRXNativeListener(RXNativeEventListener eventListener);

    void setRXGameListener(RXGameListener gameListener);
}
