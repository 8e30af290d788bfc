package com.tapjoy.internal;

/**
 * Stand-in for the closed Tapjoy SDK: the type of an analytics event. The upload worker batches
 * consecutive events of one type.
 */
public enum fa {
    APP,
    CUSTOM
}
