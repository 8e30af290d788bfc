package app.referrer;

import installreferrer.ClickChecker;

import java.util.concurrent.CountDownLatch;

public final class ClickCheckTask implements Runnable {
    public final ReferrerParamsDecorator attribution;
    public final CountDownLatch latch;

    public ClickCheckTask(ReferrerParamsDecorator attribution, CountDownLatch latch) {
        this.attribution = attribution;
        this.latch = latch;
    }

    @Override
    public final void run() {
        ClickChecker clickCheckModule = new ClickChecker(attribution.context);
        clickCheckModule.listener = new ClickChecker.Listener() {
            @Override
            public void onFinished() {
                latch.countDown();
            }
        };
        // A check that ended at once counts the latch down here; one answered later counts it
        // down in the listener.
        if (!clickCheckModule.start()) {
            latch.countDown();
        }
    }
}
