/*
 * Builds a parameter map from unit, offer, request, template and reason values and passes it with
 * the event name to the tracker singleton in com.alrebex.track. Only non-empty strings are added,
 * req_times always is, and the LinkedHashMap keeps insertion order. The other public methods are
 * alternate names that forward to track with a reason or to trackWithParams with a map.
 */
package com.alrebex.tools.eventagent;

import android.text.TextUtils;



import java.util.LinkedHashMap;
import java.util.Map;

public final class EventTracker {

    public static final void track(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes, String reason) {
        com.alrebex.track.EventTracker trackManager = com.alrebex.track.EventTracker.Companion.getInstance();
        // Keys go in as unit_id, offer_id, request_id, tem_id, reason, req_times, skipping empty
        // strings; e.g. only unitId "u1" and reqTimes 2 gives {unit_id=u1, req_times=2}.
        Map params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(unitId)) {
            params.put("unit_id", unitId);
        }
        if (!TextUtils.isEmpty(offerId)) {
            params.put("offer_id", offerId);
        }
        if (!TextUtils.isEmpty(reqId)) {
            params.put("request_id", reqId);
        }
        if (!TextUtils.isEmpty(temId)) {
            params.put("tem_id", temId);
        }
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        params.put("req_times", reqTimes);
        trackManager.trackEvent(eventName, params);
    }

    // reason 参数默认为 null
    public static void track$default(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes, String reason, int mask, Object marker) {
        // Bit 0x40, which is 1 << 6, marks the seventh argument, reason, as omitted: a mask of
        // 0x40 passes null whatever reason holds, while a mask of 0 keeps it. marker is not read.
        track(eventName, unitId, temId, offerId, reqId, reqTimes, (mask & 0x40) != 0 ? null : reason);
    }

    public static final void trackWithParams(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes,
            Map<String, ? extends Object> params) {
        com.alrebex.track.EventTracker trackManager = com.alrebex.track.EventTracker.Companion.getInstance();
        Map map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(unitId)) {
            map.put("unit_id", unitId);
        }
        if (!TextUtils.isEmpty(offerId)) {
            map.put("offer_id", offerId);
        }
        if (!TextUtils.isEmpty(reqId)) {
            map.put("request_id", reqId);
        }
        if (!TextUtils.isEmpty(temId)) {
            map.put("tem_id", temId);
        }
        map.put("req_times", reqTimes);
        // Caller params are added last, so a key such as req_times in params replaces the built
        // value; params must be non-null because its key set is iterated.
        for (String key : params.keySet()) {
            map.put(key, params.get(key));
        }
        trackManager.trackEvent(eventName, map);
    }

    // The ad formats call the same two events under other names and forms: a reason, a message or an error are the
    // reason; a map is the parameters; without the last argument there is no reason.
    public static void track(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes) {
        // The cast picks the String overload over the Map one, so a null reason is passed, which
        // track then leaves out.
        track(eventName, unitId, temId, offerId, reqId, reqTimes, (String) null);
    }

    public static void track(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes,
            Map<String, ? extends Object> params) {
        trackWithParams(eventName, unitId, temId, offerId, reqId, reqTimes, params);
    }

    public static void trackEvent(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes) {
        track(eventName, unitId, temId, offerId, reqId, reqTimes, (String) null);
    }

    public static void trackEvent(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes, String reason) {
        track(eventName, unitId, temId, offerId, reqId, reqTimes, reason);
    }

    public static void trackWithReason(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes, String reason) {
        track(eventName, unitId, temId, offerId, reqId, reqTimes, reason);
    }

    public static void trackWithMessage(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes, String message) {
        track(eventName, unitId, temId, offerId, reqId, reqTimes, message);
    }

    public static void trackError(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes, String error) {
        track(eventName, unitId, temId, offerId, reqId, reqTimes, error);
    }

    public static void trackEventWithParams(String eventName, String unitId, String temId, String offerId, String reqId, int reqTimes,
            Map<String, ? extends Object> params) {
        trackWithParams(eventName, unitId, temId, offerId, reqId, reqTimes, params);
    }
}
