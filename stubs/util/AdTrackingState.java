package util;

/**
 * Stand-in for the closed Tapjoy SDK: the advertising id and whether ad tracking is allowed.
 */
public final class AdTrackingState {
    public static final AdTrackingState instance = new AdTrackingState();

    public volatile String advertisingId;
    public volatile boolean trackingEnabled;

    public void update(String advertisingId, boolean trackingEnabled) {
        this.advertisingId = advertisingId;
        this.trackingEnabled = trackingEnabled;
    }
}
