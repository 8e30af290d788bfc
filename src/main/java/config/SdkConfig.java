package config;

/**
 * The youmi offerwall SDK's settings, one instance for the process: init stores the app id (the channel the host
 * passes), startOffersWall the user id, the ad-id fetch the Google ad id, and the wall's answers the rest.
 */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public String appId = "";
    public String userId = "";
    public String googleAdId = "";
    public String aid = "";
    public String token = "";
    public String signKey = "";
    public String currencyName = "";
    public boolean useBrowser;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }
}
