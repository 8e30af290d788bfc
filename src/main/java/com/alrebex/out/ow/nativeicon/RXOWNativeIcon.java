/*
 * Icon ad handle that exposes its icon resource string, click and release actions, and an event
 * listener setter.
 */
package com.alrebex.out.ow.nativeicon;

public interface RXOWNativeIcon {

    String getIconResource();

    void click();
    
    void release();

    void setRXOWNativeIconListener(RXOWNativeIconEventListener eventListener);
}
