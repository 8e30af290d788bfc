/*
 * Sends one event per POST request to a fixed analytics URL and deletes the stored row only after
 * a 2xx response. sendEvent builds request parameters from the event's common params, a freshly
 * read advertising id, a JSON message, the timestamp and both ids. It passes the request to the
 * shared asynchronous executor, whose success callback calls the base sendEvent to remove the row.
 * buildMessage wraps the custom params into a one-element JSON array.
 */
package com.alrebex.track.sender.impl;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.AppContext;
import com.alrebex.rcommonlib.nohttp.RequestMethod;
import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.nohttp.rest.StringRequest;
import com.alrebex.rcommonlib.nohttp.rest.AsyncRequestExecutor;
import com.alrebex.rcommonlib.utils.DeviceUtil;
import com.alrebex.track.event.TrackEvent;
import com.alrebex.track.sender.EventSender;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpEventSender extends EventSender {

    @NotNull
    private final String buildMessage(@NotNull TrackEvent pEvent) {
        try {
            JSONObject jsonObject = new JSONObject();
            Map<String, Object> customParams = pEvent.getCustomParams();
            // A failing put stops copying the remaining custom keys, but the message is still
            // built from the keys already copied.
            try {
                if (!customParams.isEmpty()) {
                    for (String key : customParams.keySet()) {
                        jsonObject.put(key, customParams.get(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("key", pEvent.getEventName());
            jsonObject2.put("value", jsonObject.toString());
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(jsonObject2);
            String jSONArray2 = jSONArray.toString();
            Intrinsics.checkNotNullExpressionValue(jSONArray2, "jsonArray.toString()");
            return jSONArray2;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    @Override
    public String getUrl() {
        return "https://sdk-stat.example/sdk_analytics";
    }

    @Override
    public void sendEvent(@NotNull TrackEvent pEvent, @NotNull String pUrl) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        Intrinsics.checkNotNullParameter(pUrl, "pUrl");
        // The stored row is deleted once the server has taken the event (a 2xx answer); a failed
        // request leaves it stored, and is neither retried nor logged here.
        StringRequest request = new StringRequest(pUrl, RequestMethod.POST);
        request.add(pEvent.getCommonParams());
        // The advertising id is read again here and replaces the one of the common params.
        request.add("adid", DeviceUtil.getAdId(AppContext.getInstance().getContext()));
        request.add("message", buildMessage(pEvent));
        request.add("time_stamp", pEvent.getTimeStamp());
        request.add("user_id", pEvent.getUserId());
        request.add("re_id", pEvent.getReId());
        // Only onSucceed acts; a non-2xx answer delivered there also leaves the row stored.
        AsyncRequestExecutor.INSTANCE.execute(0, request, new OnResponseListener<String>() {
            @Override
            public void onFailed(int what, @Nullable Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
            }

            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, @Nullable Response<String> response) {
                if (response != null && response.responseCode() >= 200 && response.responseCode() < 300) {
                    // The qualified super call reaches EventSender.sendEvent from inside the
                    // anonymous listener, deleting this event's row.
                    HttpEventSender.super.sendEvent(pEvent, pUrl);
                }
            }
        });
    }

    // rethrows checked JSON errors without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
