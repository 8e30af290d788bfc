package com.alrebex.bridge;

import com.alrebex.out.RXGameListener;

/** Hands a native ad's game events on to the game listener that the Unity game set for its unit, if any. */
public class NativeGameListenerWrapper extends BannerGameListenerWrapper {
    public NativeGameListenerWrapper(RXGameListener listener) {
        super(listener);
    }
}
