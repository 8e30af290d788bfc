package com.ironsource.mediationsdk.adunit.tracking;

/**
 * The tracker's worker settings: which tracker it serves.
 */
public final class ConfigHolder {
    public final AdUnitTracker tracker;

    public ConfigHolder(AdUnitTracker tracker) {
        this.tracker = tracker;
    }
}
