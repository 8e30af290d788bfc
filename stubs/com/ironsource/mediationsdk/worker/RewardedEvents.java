package com.ironsource.mediationsdk.worker;

/**
 * Stand-in for the closed ironSource SDK: the event store of the rewarded-video and offerwall ad units.
 */
public final class RewardedEvents extends EventPublisher {
    private static final RewardedEvents INSTANCE = new RewardedEvents();

    public static RewardedEvents getInstance() {
        return INSTANCE;
    }
}
