package core;

/**
 * Stand-in for the closed Tapjoy SDK: the advertising ids of the device. There is no ad-id service
 * on this host, so load() finds none and the ids stay unavailable.
 */
public final class AdvertisingIdInfo {
    public boolean advertisingIdAvailable;
    public String advertisingId;
    public boolean limitAdTracking;
    public String secondaryId;
    public boolean secondaryIdLimitTracking;
    public boolean secondaryIdEnabled;

    public void load(boolean enabled) {
        advertisingIdAvailable = false;
        advertisingId = null;
    }

    public boolean isSecondaryIdEnabled() {
        return secondaryIdEnabled;
    }

    public boolean hasSecondaryId() {
        return secondaryId != null && !secondaryId.isEmpty();
    }
}
