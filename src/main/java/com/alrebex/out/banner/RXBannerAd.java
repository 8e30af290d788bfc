package com.alrebex.out.banner;

import com.alrebex.out.RXGameListener;

/**
 * A loaded banner: render() builds its view and hands it to the listener's onRenderSuccess.
 */
public interface RXBannerAd {

    void setRXBannerListener(RXBannerEventListener eventListener);

    void setRXGameListener(RXGameListener gameListener);

    void render();
}
