package com.flurry.android;

/**
 * Stand-in for Flurry's performance-metrics flags (see FlurryAgent).
 */
public final class FlurryPerformance {
    public static final int ALL = 3;
}
