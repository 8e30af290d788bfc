package com.ironsource.mediationsdk.adunit.tracking;

/**
 * The interstitial ad unit of a tracker.
 */
public final class InterstitialAdUnit {
    public final AdUnitTracker tracker;

    public InterstitialAdUnit(AdUnitTracker tracker) {
        this.tracker = tracker;
    }
}
