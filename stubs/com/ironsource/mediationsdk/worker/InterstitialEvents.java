package com.ironsource.mediationsdk.worker;

/**
 * Stand-in for the closed ironSource SDK: the event store of the interstitial ad units.
 */
public final class InterstitialEvents extends EventPublisher {
    private static final InterstitialEvents INSTANCE = new InterstitialEvents();

    public static InterstitialEvents getInstance() {
        return INSTANCE;
    }
}
