package com.ironsource.mediationsdk;

/**
 * Stand-in for the closed ironSource SDK: its ad units.
 */
public final class IronSource {
    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        OFFERWALL
    }
}
