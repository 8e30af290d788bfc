package app.network;

import org.mintsoft.mintlib.HtmlGame;

/**
 * Flags that the response handlers read to choose their branches; they stay 0.
 */
public final class BannerListenerProxy {
    public static int flag;
    public static int counter;

    /** What the HTML game report says of its player: the stored user token, as the PPV report sends it. */
    public static String describe(HtmlGame game) {
        return DeviceIds.getStoredToken(game);
    }
}
