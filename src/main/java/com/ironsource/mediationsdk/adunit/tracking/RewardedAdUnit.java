package com.ironsource.mediationsdk.adunit.tracking;

/**
 * The rewarded-video ad unit of a tracker.
 */
public final class RewardedAdUnit {
    public final AdUnitTracker tracker;

    public RewardedAdUnit(AdUnitTracker tracker) {
        this.tracker = tracker;
    }
}
