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
        installReferrerChecker.listener = new InstallReferrerChecker.Listener() {
            @Override
            public void onFinished() {
                latch.countDown();
            }
        };
        // A check that ended at once counts the latch down here; one answered later counts it
        // down in the listener.
        if (!installReferrerChecker.start()) {
            latch.countDown();
        }
    }
}
