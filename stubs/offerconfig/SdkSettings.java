package offerconfig;

/**
 * Stand-in for the closed Fyber SDK: what the SDK is started with, the app id and the credentials
 * (security token, user id) that the app sets before the start.
 */
public final class SdkSettings {
    public final String appId;
    public final Credentials credentials = new Credentials();

    public SdkSettings(String appId) {
        this.appId = appId;
    }

    public static final class Credentials {
        public String securityToken;
        public String userId;
    }
}
