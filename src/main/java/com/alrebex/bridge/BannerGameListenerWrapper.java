package com.alrebex.bridge;

import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXGameListener;

/** Hands a banner's game events on to the game listener that the Unity game set for its unit, if any. */
public class BannerGameListenerWrapper implements RXGameListener {
    private final RXGameListener listener;

    public BannerGameListenerWrapper(RXGameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGameShow(RXAdInfo adInfo) {
        if (listener != null) {
            listener.onGameShow(adInfo);
        }
    }

    @Override
    public void onGameStart(RXAdInfo adInfo) {
        if (listener != null) {
            listener.onGameStart(adInfo);
        }
    }
}
