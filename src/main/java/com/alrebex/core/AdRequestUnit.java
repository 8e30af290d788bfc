/*
 * Fetches ad offers for one unit from the server over HTTP GET and hands each outcome to
 * subclasses through onDataReceived or onError. requestFromServer bumps a stored per-unit request
 * count and sends it with the ad type, unit id and bid floor. The listener routes the reply into
 * handleResponse, which maps the JSON status onto either the ad_info data or an RXError. A 204
 * reply or any ad_info array refreshes the stored count through RequestTimesRepository.
 */
package com.alrebex.core;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.cache.database.entity.OfferBase;
import com.alrebex.cache.database.repository.RequestTimesRepository;
import com.alrebex.http.HttpHelper;
import com.alrebex.out.RXAdInfo;
import com.alrebex.tools.RequestParamsBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;

/**
 * Base ad request unit
 */
public abstract class AdRequestUnit extends AdUnitConfig {
    /**
     * Unit id used as the request-count key and as a request parameter; the same value also goes
     * to the superclass.
     */
    private final String unitId3;
    /**
     * Minimum bid sent with each request that requestFromServer builds.
     */
    private final double bidFloor;

    public AdRequestUnit(String unitId, double bidFloor) {
        super(unitId);
        this.unitId3 = unitId;
        this.bidFloor = bidFloor;
    }

    /**
     * Parses a reply body; what is passed through unchanged so each callback can be matched to the
     * request that caused it.
     */
    private void handleResponse(String what, String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // The defaults -9999 and "unknown" apply when the fields are absent, so a body without
            // a status falls into the generic error branch.
            int status = json.optInt("status", -9999);
            String message = json.optString("msg", "unknown");
            if (status == 1) {
                JSONObject data = json.optJSONObject("data");
                JSONArray array;
                // unit stays null unless data holds an ad_info array, and that marks whether the
                // success branch already sent a callback.
                Unit unit = null;
                if (data != null && (array = data.optJSONArray("ad_info")) != null) {
                    // Any ad_info array, even an empty one, refreshes the request count.
                    RequestTimesRepository.instance.refreshRequestTimes(unitId3);
                    if (array.length() > 0) {
                        String adInfoList = array.toString();
                        // The array goes over as its JSON text; a JSONException thrown by the
                        // subclass lands in the catch below and is reported as SERVE_ERROR.
                        onDataReceived(what, adInfoList);
                    } else {
                        onError(what, RXError.Companion.getNOT_BID());
                    }
                    unit = Unit.INSTANCE;
                }
                // Status 1 without a data object or without an ad_info array reports the server's
                // own status and message.
                if (unit == null) {
                    onError(what, new RXError(status, message));
                }
            } else if (status == 1006) {
                // Status 1006 maps to APP_ID_NOT_MATCH; any other status becomes an error that
                // carries the status as text.
                onError(what, RXError.Companion.getAPP_ID_NOT_MATCH());
            } else {
                onError(what, new RXError(String.valueOf(status), message));
            }
        } catch (JSONException ex) {
            // Bodies that are not valid JSON, like "<html>", end here.
            onError(what, RXError.Companion.getSERVE_ERROR());
        }
    }

    public abstract void onError(String what, RXError err);

    /**
     * When called from handleResponse, msg is the text of a non-empty ad_info array.
     */
    public abstract void onDataReceived(String what, String msg) throws JSONException;

    /**
     * Apply offer
     */
    public final void applyOfferPrice(RXAdInfo adInfo, OfferBase offer) {
        // Copies only the price from the offer onto the ad info; neither argument may be null.
        adInfo.setPrice(offer.getPrice());
    }

    /**
     * Request ad from server
     * @param what Message code
     */
    public final void requestFromServer(final String what) {
        // The value returned by incrementRequestTimes goes out as a request parameter, so each
        // call carries a new count.
        int key = RequestTimesRepository.instance.incrementRequestTimes(unitId3);
        HttpHelper.get(
                "https://stsdk.adserver.example/sdk/v1",
                RequestParamsBuilder.INSTANCE.buildAdParams(adType(), unitId3, bidFloor, key),
                new com.alrebex.rcommonlib.nohttp.listener.HttpListener<String>() {
                    @Override
                    public void onRequestSucceed(int i, com.alrebex.rcommonlib.nohttp.rest.Response<String> httpResponse) {
                        // A null response on success produces no callback at all.
                        if (httpResponse != null) {
                            // HTTP 204 is reported as NOT_BID without reading a body, and the
                            // count is refreshed after the error callback.
                            if (httpResponse.responseCode() == 204) {
                                // Not bid
                                onError(what, RXError.Companion.getNOT_BID());
                                RequestTimesRepository.instance.refreshRequestTimes(unitId3);
                            } else {
                                handleResponse(what, httpResponse.get());
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(int i, com.alrebex.rcommonlib.nohttp.rest.Response<String> httpResponse) {
                        // Failures wrap the listener's int code with the body text, or with null
                        // when no response exists.
                        RXError err = new RXError(i, httpResponse != null ? httpResponse.get() : null);
                        onError(what, err);
                    }

                    @Override
                    public void onCodeError(int i, com.alrebex.rcommonlib.nohttp.rest.Response<String> httpResponse) {
                        // Code errors use the same wrapping as failures, so subclasses see both
                        // through onError.
                        RXError err = new RXError(i, httpResponse != null ? httpResponse.get() : null);
                        onError(what, err);
                    }
                }
        );
    }

    /**
     * Request ad from server with an empty message code
     */
    public final void requestFromServer() {
        requestFromServer("");
    }

    /**
     * Requests with an empty message code when bit 1 of the mask is set
     */
    public static void requestFromServer$default(AdRequestUnit unit, String what, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestFromServer");
        }
        // Bit 1 of mask selects the empty default code; a non-null handler throws
        // UnsupportedOperationException before any request is sent.
        unit.requestFromServer((mask & 1) != 0 ? "" : what);
    }

    /**
     * Generate request ID
     */
    public final String generateRequestId() {
        String rxUid = RXSDK.INSTANCE.getRXUid();
        // MD5 of the SDK uid joined by "_" to the current time in ms, so two calls in the same
        // millisecond give the same id.
        String value = com.alrebex.rcommonlib.nohttp.tools.Encryption.getMD5ForString(rxUid + "_" + System.currentTimeMillis());
        return value;
    }

    /**
     * Reload
     */
    public void reload() {
        // Only delegates to the inherited refreshTemplateIfStale; it does not call
        // requestFromServer itself.
        refreshTemplateIfStale();
    }
}
