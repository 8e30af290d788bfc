package app.request;

/**
 * The app id, user id and secret key that requests are made and signed with. EMPTY stands for
 * an SDK that was not started.
 */
public final class Credentials {
    public static final Credentials EMPTY = new Credentials(null, null, null);

    public final String appId;
    public final String userId;
    public final String secretKey;

    public Credentials(String appId, String userId, String secretKey) {
        this.appId = appId;
        this.userId = userId;
        this.secretKey = secretKey;
    }
}
