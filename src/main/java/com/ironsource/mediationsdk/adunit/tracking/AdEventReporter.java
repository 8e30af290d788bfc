/*
 * Turns ad lifecycle callbacks into event parameter maps keyed on "placement" and passes them,
 * with an AdEvent, to the inherited reportEvent. The reward report instead calls the tracker's
 * sendEvent directly so that it can supply its own time value. In sendEvent an event is dropped
 * unless the tracker's ad unit and origin map it to a code.
 */
package com.ironsource.mediationsdk.adunit.tracking;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import reporting.BaseEventReporter;

public final class AdEventReporter extends BaseEventReporter {

    public AdEventReporter(AdUnitTracker tracker) {
        super(tracker);
    }

    public final void reportSessionCapped() {
        reportEvent(AdEvent.SESSION_CAPPED, null);
    }

    /**
     * The flag is sent as the string "true" or "false", not as a Boolean value.
     */
    public final void reportShowAdChance(boolean isAvailable) {
        HashMap<String,Object> params = new HashMap();
        String status = isAvailable ? "true" : "false";
        params.put("status", status);

        reportEvent(AdEvent.SHOW_AD_CHANCE, params);
    }

    public final void reportShowAdSuccess(String instanceName) {
        // singletonMap is immutable, so it is copied into a HashMap to give the mutable HashMap
        // type the reporting calls take. A null instanceName is kept as a null "placement" value.
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        reportEvent(AdEvent.SHOW_AD_SUCCESS, params);
    }

    public final void reportAdOpened(String instanceName) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        reportEvent(AdEvent.AD_OPENED, params);
    }

    public final void reportAdClicked(String instanceName) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        reportEvent(AdEvent.AD_CLICKED, params);
    }

    public final void reportAdStarted(String instanceName) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        reportEvent(AdEvent.AD_STARTED, params);
    }

    public final void reportAdEnded(String instanceName) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        reportEvent(AdEvent.AD_ENDED, params);
    }

    public final void reportAdVisible(String instanceName) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        reportEvent(AdEvent.AD_VISIBLE, params);
    }

    public final void reportPlacementCapped(String instanceName) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        reportEvent(AdEvent.PLACEMENT_CAPPED, params);
    }

    public final void reportShowAd(String instanceName) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        reportEvent(AdEvent.SHOW_AD, params);
    }

    public final void reportShowAdFailed(String instanceName, int errorCode, String errorMessage, String additionalData) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        // errorCode and reason are always added, even when errorMessage is null. ext1 appears only
        // when additionalData is neither null nor empty.
        params.put("errorCode", errorCode);
        params.put("reason", errorMessage);
        if (!TextUtils.isEmpty(additionalData)) {
            params.put("ext1", additionalData);
        }

        reportEvent(AdEvent.SHOW_AD_FAILED, params);
    }

    public final void reportAdClosed(String instanceName, String additionalData) {
        HashMap<String,Object> params = new HashMap<>(Collections.singletonMap("placement", instanceName));

        // TextUtils.isEmpty treats null and "" alike, so either one leaves ext1 out of the closed
        // event.
        if (!TextUtils.isEmpty(additionalData)) {
            params.put("ext1", additionalData);
        }

        reportEvent(AdEvent.AD_CLOSED, params);
    }

    /**
     * Unlike the other reports, secondsFromInit travels as the third sendEvent argument, which
     * sendEvent hands to EventData as its duration, while the duration parameter here only goes
     * into the map.
     */
    public final void reportAdRewarded(String instanceName, String rewardName, int rewardAmount, long secondsFromInit, String transId, long duration, Map<String, Object> aParams, String dynamicUserId) {
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("placement", instanceName);
        params.put("rewardName", rewardName);
        params.put("rewardAmount", rewardAmount);
        params.put("transId", transId);
        // A duration of exactly 0 leaves the key out, so 0 and absent look the same to the
        // receiver.
        if(duration != 0) params.put("duration", duration);
        // Keys are written in order, so an aParams entry with the same name replaces placement,
        // rewardName, rewardAmount, transId or duration. aParams must not be null, since
        // HashMap.putAll throws on null.
        params.putAll(aParams);
        // Written after aParams, so a non-empty dynamicUserId replaces any dynamicUserId that
        // aParams carried.
        if (!TextUtils.isEmpty(dynamicUserId)) {
            params.put("dynamicUserId", dynamicUserId);
        }

        tracker.sendEvent(AdEvent.AD_REWARDED, params, secondsFromInit);
    }
}
