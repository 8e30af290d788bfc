package app.queue;

import java.util.concurrent.CountDownLatch;

/**
 * Latches that the upload worker waits on (3 s at most each): user info known, SDK ready.
 */
public final class Signals {
    public static final CountDownLatch infoLatch = new CountDownLatch(1);
    public static final CountDownLatch readyLatch = new CountDownLatch(1);
}
