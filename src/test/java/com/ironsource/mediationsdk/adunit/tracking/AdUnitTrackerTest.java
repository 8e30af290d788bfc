package com.ironsource.mediationsdk.adunit.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.worker.EventData;
import com.ironsource.mediationsdk.worker.InterstitialEvents;
import com.ironsource.mediationsdk.worker.RewardedEvents;
import com.ironsource.mediationsdk.worker.WorkerThread;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUnitTrackerTest {
    private final DataProvider sessionData = new DataProvider() {
        @Override
        public Map<String, Object> getEventProperties(AdEvent event) {
            return Collections.<String, Object>singletonMap("sessionDepth", 3);
        }
    };

    @Before
    public void setUp() {
        RewardedEvents.getInstance().events.clear();
        InterstitialEvents.getInstance().events.clear();
    }

    private static void drain() {
        shadowOf(WorkerThread.getInstance().mThread.getLooper()).idle();
    }

    @Test
    public void eventIsTrackedWithItsIdAndProperties() throws Exception {
        AdUnitTracker tracker = new AdUnitTracker(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitTracker.ReportOrigin.PROVIDER, sessionData);
        tracker.eventReporter.reportAdOpened("Home");
        drain();
        assertEquals(1, RewardedEvents.getInstance().events.size());
        EventData data = RewardedEvents.getInstance().events.get(0);
        assertEquals(1005, data.eventId);
        assertEquals("Home", data.additionalData.getString("placement"));
        assertEquals(3, data.additionalData.getInt("sessionDepth"));
    }

    @Test
    public void originPicksTheCodeAndUnmappedEventsAreDropped() throws Exception {
        AdUnitTracker mediation = new AdUnitTracker(IronSource.AD_UNIT.INTERSTITIAL, AdUnitTracker.ReportOrigin.MEDIATION, null);
        mediation.eventReporter.reportShowAdFailed("Gift", 509, "no fill", "");
        // SESSION_CAPPED has no mediation code for interstitials, AD_VISIBLE no entry at all
        mediation.eventReporter.reportSessionCapped();
        mediation.eventReporter.reportAdVisible("Gift");
        drain();
        assertEquals(1, InterstitialEvents.getInstance().events.size());
        EventData data = InterstitialEvents.getInstance().events.get(0);
        assertEquals(2111, data.eventId);
        assertEquals(509, data.additionalData.getInt("errorCode"));
        assertEquals(false, data.additionalData.has("ext1"));
        assertEquals(0, RewardedEvents.getInstance().events.size());
    }
}
