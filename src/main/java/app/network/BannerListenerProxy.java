package app.network;

/**
 * Flags that the response handlers read to choose their branches; they stay 0.
 */
public final class BannerListenerProxy {
    public static int flag;
    public static int counter;
}
