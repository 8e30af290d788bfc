package com.alrebex.out.ow.nativead;

/**
 * Renders a native ad; results arrive through the listener set by setRXOWNativeListener.
 */
public interface RXOWNativeAd {

    void render();
    
    /**
     * Set the native ad event listener
     * 
     * @param listener Event monitoring callback
     */
    void setRXOWNativeListener(RXOWNativeEventListener listener);
}
