/*
 * Maps ad events to numeric event ids and publishes them with merged properties. The constructor
 * chooses a publisher from the ad unit, fills one code table for interstitial and one for rewarded
 * video, then builds the helper objects, each of which receives this tracker. sendEvent looks the
 * event up in the table matching adUnit and picks the mediation or provider code through
 * ErrorCodePair according to origin. It drops the event if the result is -1, and otherwise merges
 * data-provider properties with the caller's parameters into an EventData for the publisher.
 * release clears the provider and helpers but leaves the tables and publisher in place.
 */
package com.ironsource.mediationsdk.adunit.tracking;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.worker.EventData;
import com.ironsource.mediationsdk.worker.EventPublisher;
import com.ironsource.mediationsdk.worker.InterstitialEvents;
import com.ironsource.mediationsdk.worker.RewardedEvents;

import java.util.HashMap;

import org.json.JSONObject;

public final class AdUnitTracker {

    /**
     * Selects the code table in sendEvent. Only INTERSTITIAL and REWARDED_VIDEO have one, so
     * events for any other ad unit, OFFERWALL included, are never published.
     */
    public IronSource.AD_UNIT adUnit;
    /**
     * Chooses which column of each ErrorCodePair is used. Anything other than MEDIATION, null
     * included, reads the provider code.
     */
    public ReportOrigin origin;
    /**
     * Source of per-event default properties. After release it is null, and only the caller's
     * parameters are sent.
     */
    public DataProvider dataProvider;
    public EventPublisher eventPublisher;

    public InterstitialAdUnit interstitialAdUnit;
    public RewardedAdUnit rewardedAdUnit;
    public OfferwallAdUnit offerwallAdUnit;
    public AdEventReporter eventReporter;
    public ConfigHolder worker;

    /**
     * Tables keyed by event. A missing key and a -1 code for the tracker's origin both mean the
     * event is silently dropped.
     */
    public HashMap<AdEvent, ErrorCodePair> interstitialEvents;
    public HashMap<AdEvent, ErrorCodePair> rewardedVideoEvents;

    /**
     * adUnit must be non-null, since the publisher choice calls equals on it.
     */
    public AdUnitTracker(IronSource.AD_UNIT adUnit, ReportOrigin origin, DataProvider dataProvider) {

        this.adUnit = adUnit;
        this.origin = origin;
        this.dataProvider = dataProvider;
        // REWARDED_VIDEO and OFFERWALL go to the rewarded publisher. Every other ad unit,
        // INTERSTITIAL included, goes to the interstitial publisher.
        this.eventPublisher = !adUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) && !adUnit.equals(IronSource.AD_UNIT.OFFERWALL)
                ? InterstitialEvents.getInstance() : RewardedEvents.getInstance();

        interstitialEvents = new HashMap<>();
        // Each pair lists the mediation code first and the provider code second. For example,
        // INIT_STARTED here is sent only for the MEDIATION origin, as 82312.
        interstitialEvents.put(AdEvent.INIT_STARTED, new ErrorCodePair(82312, -1));
        interstitialEvents.put(AdEvent.INIT_ENDED, new ErrorCodePair(82313, -1));

        // Session capping is sent only for the PROVIDER origin (2401), placement capping only for
        // MEDIATION (2400).
        interstitialEvents.put(AdEvent.SESSION_CAPPED, new ErrorCodePair(-1, 2401));
        interstitialEvents.put(AdEvent.PLACEMENT_CAPPED, new ErrorCodePair(2400, -1));

        interstitialEvents.put(AdEvent.AUCTION_REQUEST, new ErrorCodePair(2000, -1));
        interstitialEvents.put(AdEvent.AUCTION_SUCCESS, new ErrorCodePair(2301, -1));
        interstitialEvents.put(AdEvent.AUCTION_FAILED, new ErrorCodePair(2300, -1));

        interstitialEvents.put(AdEvent.AUCTION_REQUEST_WATERFALL, new ErrorCodePair(2310, -1));
        interstitialEvents.put(AdEvent.AUCTION_RESULT_WATERFALL, new ErrorCodePair(2311, -1));

        // Both codes are -1, so these two events are accepted as keys yet never published for
        // either origin.
        interstitialEvents.put(AdEvent.INIT_SUCCESS, new ErrorCodePair(-1, -1));
        interstitialEvents.put(AdEvent.INIT_FAILED, new ErrorCodePair(-1, -1));

        interstitialEvents.put(AdEvent.SHOW_AD_SUCCESS, new ErrorCodePair(-1, 2202));
        interstitialEvents.put(AdEvent.AD_OPENED, new ErrorCodePair(-1, 2005));
        interstitialEvents.put(AdEvent.AD_CLOSED, new ErrorCodePair(-1, 2204));
        interstitialEvents.put(AdEvent.AD_CLICKED, new ErrorCodePair(-1, 2006));

        // Load and show events carry a code for each origin: LOAD_AD from MEDIATION becomes 2001,
        // from PROVIDER 2002.
        interstitialEvents.put(AdEvent.LOAD_AD, new ErrorCodePair(2001, 2002));
        interstitialEvents.put(AdEvent.LOAD_AD_SUCCESS, new ErrorCodePair(2004, 2003));
        interstitialEvents.put(AdEvent.LOAD_AD_FAILED_WITH_REASON, new ErrorCodePair(2110, 2200));
        interstitialEvents.put(AdEvent.LOAD_AD_NO_FILL, new ErrorCodePair(-1, 2213));

        interstitialEvents.put(AdEvent.SHOW_AD, new ErrorCodePair(2100, 2201));
        // A second put for the same key replaces the earlier entry. The value is identical, so the
        // table keeps one unchanged entry.
        interstitialEvents.put(AdEvent.SHOW_AD_SUCCESS, new ErrorCodePair(-1, 2202));
        interstitialEvents.put(AdEvent.SHOW_AD_FAILED, new ErrorCodePair(2111, 2203));

        interstitialEvents.put(AdEvent.AD_UNIT_CAPPED, new ErrorCodePair(2303, -1));

        // troubleshooting
        interstitialEvents.put(AdEvent.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new ErrorCodePair(82010, 82010));
        // Troubleshooting codes are equal in both columns, so they are sent whatever the origin.
        interstitialEvents.put(AdEvent.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new ErrorCodePair(82011, 82011));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new ErrorCodePair(82040, 82040));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new ErrorCodePair(82041, 82041));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new ErrorCodePair(82050, 82050));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new ErrorCodePair(82051, 82051));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new ErrorCodePair(82060, 82060));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new ErrorCodePair(82061, 82061));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new ErrorCodePair(82070, 82070));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new ErrorCodePair(82071, 82071));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new ErrorCodePair(82074, 82074));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_CLOSED, new ErrorCodePair(82075, 82075));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new ErrorCodePair(82073, 82073));
        // general
        interstitialEvents.put(AdEvent.TROUBLESHOOT_INTERNAL_ERROR, new ErrorCodePair(82072, 82072));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new ErrorCodePair(88000, 88000));
        interstitialEvents.put(AdEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new ErrorCodePair(88001, 88001));
       // Only the interstitial table has this key, so a rewarded tracker drops this event.
       interstitialEvents.put(AdEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new ErrorCodePair(88002, 88002));
        // Notification errors are sent only when origin is MEDIATION.
        interstitialEvents.put(AdEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new ErrorCodePair(82317, -1));

        // rewarded_video
        rewardedVideoEvents = new HashMap<>();
        // The rewarded table mirrors the interstitial one with its own codes. It adds events the
        // interstitial table lacks, such as AD_REWARDED, AD_VISIBLE, AD_STARTED, AD_ENDED and
        // SHOW_AD_CHANCE, which an interstitial tracker therefore drops.
        rewardedVideoEvents.put(AdEvent.INIT_STARTED, new ErrorCodePair(81312, -1));
        rewardedVideoEvents.put(AdEvent.INIT_ENDED, new ErrorCodePair(81313, -1));

        rewardedVideoEvents.put(AdEvent.SESSION_CAPPED, new ErrorCodePair(-1, 1401));
        rewardedVideoEvents.put(AdEvent.PLACEMENT_CAPPED, new ErrorCodePair(1400, -1));

        rewardedVideoEvents.put(AdEvent.AUCTION_REQUEST, new ErrorCodePair(1300, -1));
        rewardedVideoEvents.put(AdEvent.AUCTION_SUCCESS, new ErrorCodePair(1302, -1));
        rewardedVideoEvents.put(AdEvent.AUCTION_FAILED, new ErrorCodePair(1301, -1));

        rewardedVideoEvents.put(AdEvent.AUCTION_REQUEST_WATERFALL, new ErrorCodePair(1310, -1));
        rewardedVideoEvents.put(AdEvent.AUCTION_RESULT_WATERFALL, new ErrorCodePair(1311, -1));

        rewardedVideoEvents.put(AdEvent.INIT_SUCCESS, new ErrorCodePair(-1, -1));
        rewardedVideoEvents.put(AdEvent.INIT_FAILED, new ErrorCodePair(-1, -1));

        rewardedVideoEvents.put(AdEvent.AD_VISIBLE, new ErrorCodePair(-1, 1206));
        rewardedVideoEvents.put(AdEvent.AD_OPENED, new ErrorCodePair(-1, 1005));
        rewardedVideoEvents.put(AdEvent.AD_CLOSED, new ErrorCodePair(-1, 1203));
        rewardedVideoEvents.put(AdEvent.AD_STARTED, new ErrorCodePair(-1, 1204));
        rewardedVideoEvents.put(AdEvent.AD_ENDED, new ErrorCodePair(-1, 1205));
        rewardedVideoEvents.put(AdEvent.AD_CLICKED, new ErrorCodePair(-1, 1006));
        rewardedVideoEvents.put(AdEvent.AD_REWARDED, new ErrorCodePair(-1, 1010));
        // Availability changes are split into two events, one per new state, each with a code for
        // both origins.
        rewardedVideoEvents.put(AdEvent.AD_AVAILABILITY_CHANGED_TRUE, new ErrorCodePair(1111, 1207));
        rewardedVideoEvents.put(AdEvent.AD_AVAILABILITY_CHANGED_FALSE, new ErrorCodePair(1112, 1208));

        rewardedVideoEvents.put(AdEvent.LOAD_AD, new ErrorCodePair(1000, 1001));
        rewardedVideoEvents.put(AdEvent.LOAD_AD_SUCCESS, new ErrorCodePair(1003, 1002));
        rewardedVideoEvents.put(AdEvent.LOAD_AD_FAILED, new ErrorCodePair(-1, 1200));
        rewardedVideoEvents.put(AdEvent.LOAD_AD_FAILED_WITH_REASON, new ErrorCodePair(1220, 1212));
        rewardedVideoEvents.put(AdEvent.LOAD_AD_NO_FILL, new ErrorCodePair(-1, 1213));

        rewardedVideoEvents.put(AdEvent.SHOW_AD, new ErrorCodePair(1100, 1201));
        rewardedVideoEvents.put(AdEvent.SHOW_AD_CHANCE, new ErrorCodePair(-1, 1209));

        rewardedVideoEvents.put(AdEvent.SHOW_AD_FAILED, new ErrorCodePair(1113, 1202));

        rewardedVideoEvents.put(AdEvent.AD_UNIT_CAPPED, new ErrorCodePair(1303, -1));

        // troubleshooting
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new ErrorCodePair(81010, 81010));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new ErrorCodePair(81011, 81011));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new ErrorCodePair(81040, 81040));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new ErrorCodePair(81041, 81041));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new ErrorCodePair(81050, 81050));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new ErrorCodePair(81051, 81051));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new ErrorCodePair(81060, 81060));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new ErrorCodePair(81061, 81061));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new ErrorCodePair(81070, 81070));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new ErrorCodePair(81071, 81071));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new ErrorCodePair(81074, 81074));

        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new ErrorCodePair(81073, 81073));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_CLOSED, new ErrorCodePair(81075, 81075));
        // Repeated puts of the timeout key overwrite it with the same pair, leaving a single
        // entry.
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new ErrorCodePair(81073, 81073));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new ErrorCodePair(81073, 81073));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_LOAD_FAILED, new ErrorCodePair(81001, 81001));
        // general
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_INTERNAL_ERROR, new ErrorCodePair(81072, 81072));
        // These two use the same ids, 88000 and 88001, as the interstitial table.
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new ErrorCodePair(88000, 88000));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new ErrorCodePair(88001, 88001));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOTING_WATERFALL_OVERHEAD, new ErrorCodePair(81318, 81318));
        rewardedVideoEvents.put(AdEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new ErrorCodePair(81317, -1));
        // The helpers are created only after both tables are filled, and each receives this
        // tracker, as do eventReporter and worker below.
        interstitialAdUnit = new InterstitialAdUnit(this);
        rewardedAdUnit = new RewardedAdUnit(this);
        offerwallAdUnit = new OfferwallAdUnit(this);

        eventReporter = new AdEventReporter(this);
        worker = new ConfigHolder(this);
    }

    /**
     * Nulls the provider and helper references but keeps adUnit, origin, eventPublisher and both
     * tables. sendEvent therefore still publishes afterwards, only without data-provider
     * properties, while the helper fields read null from then on.
     */
    public final void release() {
        dataProvider = null;

        offerwallAdUnit = null;
        interstitialAdUnit = null;
        rewardedAdUnit = null;

        eventReporter = null;
        worker = null;
    }

    /**
     * duration is passed unchanged to EventData. AdEventReporter's reward report fills it with
     * secondsFromInit.
     */
    public final void sendEvent(AdEvent event, HashMap params, long duration) {

        int eventId = -1;
        // Only a table lookup can set eventId. An exception is printed and leaves eventId at -1,
        // which drops the event.
        try {
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(adUnit) && interstitialEvents.containsKey(event)) {
                ErrorCodePair pair = interstitialEvents.get(event);
                eventId = pair.codeFor(origin);
            } else if (IronSource.AD_UNIT.REWARDED_VIDEO.equals(adUnit) && rewardedVideoEvents.containsKey(event)) {
                ErrorCodePair pair = rewardedVideoEvents.get(event);
                eventId = pair.codeFor(origin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 covers an unsupported ad unit, an event missing from the table and a pair whose code
        // for this origin is -1. Nothing is published in any of these cases.
        if (-1 == eventId) {
            return;
        }

        HashMap<String, Object> aParams = new HashMap<>();

        // Provider properties go in first so that caller parameters with the same key win. If the
        // provider gives "placement" A and the caller gives B, B is sent.
        if (null != dataProvider) {
            aParams.putAll(dataProvider.getEventProperties(event));
        }

        // A null or empty params map adds nothing.
        if (null != params && !params.isEmpty()) {
            aParams.putAll(params);
        }

        // The event id, the duration argument and the merged properties as a JSONObject go to the
        // publisher chosen in the constructor.
        EventData data = new EventData(eventId, duration, new JSONObject(aParams));
        eventPublisher.publish(data);
    }

    /**
     * Holds the two candidate event ids for one event, and -1 in a slot means that origin does not
     * report it. As an inner class, each pair is tied to the tracker that created it.
     */
    public final class ErrorCodePair {

        public int mediationCode;
        public int providerCode;

        public ErrorCodePair(int mediationCode, int providerCode) {
            this.mediationCode = mediationCode;
            this.providerCode = providerCode;
        }

        /**
         * Returns mediationCode only for MEDIATION, while PROVIDER and null both fall through to
         * providerCode. SESSION_CAPPED on an interstitial tracker thus yields -1 for MEDIATION and
         * 2401 otherwise.
         */
        public final int codeFor(ReportOrigin origin) {
            if (ReportOrigin.MEDIATION.equals(origin)) {
                return this.mediationCode;
            } else {
                return this.providerCode;
            }
        }
    }

    /**
     * Picks which column of every ErrorCodePair a tracker reads.
     */
    public enum ReportOrigin {
        MEDIATION,
        PROVIDER
    }
}
