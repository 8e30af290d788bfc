package app.referrer;

import installreferrer.InstallReferrerChecker;

import java.util.concurrent.CountDownLatch;

/**
 * Open-addressing set with linear probing. The table length stays a power of two, so mask = length
 * - 1 selects the slot.
 */
public final class ReferrerCheckTask implements Runnable {
    public final ReferrerParamsDecorator attribution;
    public final CountDownLatch latch;

    public ReferrerCheckTask(ReferrerParamsDecorator attribution, CountDownLatch latch) {
        this.attribution = attribution;
        this.latch = latch;
    }

    @Override
    public final void run() {
        InstallReferrerChecker installReferrerChecker = new InstallReferrerChecker(attribution.context);
        installReferrerChecker.listener = new InstallReferrerChecker.Listener() {};
        // Only a false start() counts the latch down here; after a true start() this task leaves
        // the latch untouched.
        if (!installReferrerChecker.start()) {
            latch.countDown();
        }
    }
}
