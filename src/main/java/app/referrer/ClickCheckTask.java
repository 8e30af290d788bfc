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
        clickCheckModule.listener = new ClickChecker.Listener() {};
        // The latch is counted down here only when start() returns false; otherwise run() does not
        // touch it.
        if (!clickCheckModule.start()) {
            latch.countDown();
        }
    }
}
