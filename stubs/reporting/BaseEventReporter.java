package reporting;

import com.ironsource.mediationsdk.adunit.tracking.AdEvent;
import com.ironsource.mediationsdk.adunit.tracking.AdUnitTracker;

import java.util.HashMap;

/**
 * Stand-in for the closed ironSource SDK: reports an ad-unit event through its tracker, stamped
 * with the current time.
 */
public abstract class BaseEventReporter {
    public final AdUnitTracker tracker;

    public BaseEventReporter(AdUnitTracker tracker) {
        this.tracker = tracker;
    }

    public final void reportEvent(AdEvent event, HashMap params) {
        tracker.sendEvent(event, params, System.currentTimeMillis());
    }
}
