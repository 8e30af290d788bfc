package com.tapjoy.internal;

/**
 * Stand-in for the closed Tapjoy SDK: a placement's screen orientation.
 */
public enum z_2 {
    UNSPECIFIED,
    LANDSCAPE,
    PORTRAIT
}
