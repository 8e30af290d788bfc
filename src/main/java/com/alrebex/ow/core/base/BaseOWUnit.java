/*
 * Base for an offer-wall ad unit that loads its setting, requests ad data from a server and passes
 * the outcome to subclass hooks. loadUnit records a tracking event, then asks OWSettingLoader for
 * the unit's setting and calls onUnitReady on success or onRequestError on failure.
 * requestFromServer sends a GET whose user parameters come from the ad type, the unit id and the
 * wall's user id. parseResponse then turns the JSON reply into either onResponseData, holding the
 * data object as a string, or onRequestError with a specific error. Request failures carry the
 * caller's request id back unchanged, while a failed setting load reports an empty id.
 */
package com.alrebex.ow.core.base;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.core.AdUnitConfig;
import com.alrebex.http.HttpHelper;
import com.alrebex.ow.api.RXWallImpl;
import com.alrebex.ow.core.OWSettingLoader;
import com.alrebex.ow.track.Tracker2;
import com.alrebex.rcommonlib.nohttp.listener.HttpListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.nohttp.tools.Encryption;
import com.alrebex.tools.RequestParamsBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseOWUnit extends AdUnitConfig {

    public BaseOWUnit(String unitId) {
        super(unitId);
        this.unitId = unitId;
    }

    /**
     * Passed to AdUnitConfig and also kept here, where it feeds the request parameters and the
     * tracking call.
     */
    private final String unitId;

    /**
     * MD5 of the SDK user id joined by '_' to the current epoch milliseconds, so uid "u1" at 1000
     * hashes "u1_1000"; two calls within the same millisecond return the same id.
     */
    public final String createRequestId() {
        return Encryption.getMD5ForString(RXSDK.INSTANCE.getRXUid() + '_' + System.currentTimeMillis());
    }

    public abstract void onRequestError(String requestId, RXError rxError);

    public abstract void onResponseData(String requestId, String data) throws JSONException;
    
    private final void parseResponse(String requestId, String body) {
        try {
            JSONObject json = new JSONObject(body);
            // A missing status reads as -9999 and falls through to the generic error at the end,
            // so {} yields code "-9999" with message "unknown".
            int status = json.optInt("status", -9999);
            String msg = json.optString("msg", "unknown");
            if (status == 1) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // A reply of {"status":1,"data":{}} counts as no bid rather than as data.
                    if (data.length() > 0) {
                        String dataString = data.toString();
                        onResponseData(requestId, dataString);
                    } else {
                        onRequestError(requestId, RXError.Companion.getNOT_BID());
                    }
                    return;
                }
                // Reached when status is 1 but data is absent or not an object; this error uses
                // the numeric constructor, unlike the string one below.
                onRequestError(requestId, new RXError(status, msg));
                return;
            } else {
                if (status == 1006) {
                    onRequestError(requestId, RXError.Companion.getAPP_ID_NOT_MATCH());
                    return;
                }
            }
            // Any status other than 1 and 1006, such as 0, becomes an error whose code is the
            // status as text.
            onRequestError(requestId, new RXError(String.valueOf(status), msg));
        } catch (JSONException jsonException) {
            // This also catches a JSONException thrown by a subclass's onResponseData, so that
            // case surfaces as a server error too.
            onRequestError(requestId, RXError.Companion.getSERVE_ERROR());
        }
    }

    public final void requestFromServer() {
        // Overload for callers that track no request id; their callbacks receive an empty id.
        requestFromServer("");
    }

    public final void requestFromServer(String requestId) {
        // The user id is read when the request is built, so a later setUserId has no effect on a
        // request already sent.
        HttpHelper.get("https://tracking.example/request", RequestParamsBuilder.buildUserParams(
                adType(),
                this.unitId,
                RXWallImpl.Companion.getInstance().getUserId()
        ), new HttpListener<String>() {
            @Override
            public void onCodeError(int what, Response<String> response) {
                // For a non-success HTTP code, the listener's what value becomes the error code
                // and the response body, if a response exists, becomes its message.
                onRequestError(requestId, new RXError(what, response != null ? response.get() : null));
            }

            @Override
            public void onRequestFailed(int what, Response<String> response) {
                onRequestError(requestId, new RXError(what, response != null ? response.get() : null));
            }

            @Override
            public void onRequestSucceed(int what, Response<String> response) {
                // A null response triggers no callback at all, so the subclass receives neither
                // data nor an error.
                if (response == null) {
                    return;
                }
                // HTTP 204 is reported as no bid without parsing a body.
                if (response.responseCode() == 204) {
                    onRequestError(requestId, RXError.Companion.getNOT_BID());
                } else {
                    String body = response.get();
                    parseResponse(requestId, body);
                }
            }
        });
    }

    public abstract void onUnitReady();
    
    public void loadUnit() {
        // The event is recorded before the setting loads, so it is logged even when loading fails.
        Tracker2.trackEvent("ow_unit_render", unitId, null, 4, null);
        OWSettingLoader.Companion.getInstance().loadSetting(unitId, new OWSettingLoader.LoadCallback() {
            @Override
            public void onLoadSuccess(OWSetting setting) {
                onUnitReady();
            }

            @Override
            public void onLoadFailed() {
                // A setting-load failure carries an empty request id.
                BaseOWUnit.this.onRequestError("", RXError.Companion.getOW_REQUEST_FAILED());
            }
        });
    }
}
