package util;

/**
 * Stand-in for the closed Tapjoy SDK's clock: the time in ms.
 */
public final class Clock {
    public static long now() {
        return System.currentTimeMillis();
    }
}
