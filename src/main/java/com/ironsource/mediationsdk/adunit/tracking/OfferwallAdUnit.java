package com.ironsource.mediationsdk.adunit.tracking;

/**
 * The offerwall ad unit of a tracker.
 */
public final class OfferwallAdUnit {
    public final AdUnitTracker tracker;

    public OfferwallAdUnit(AdUnitTracker tracker) {
        this.tracker = tracker;
    }
}
