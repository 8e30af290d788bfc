/*
 * Turns the reply to a task-step report into one callback call with three values. It passes 1 with
 * the step and start time from the reply's "data" object, or 2 with zeros on a code error, a
 * failed request, a status other than 1 or a parse error. Each hook calls the callback only when
 * it is non-null.
 */
package com.alrebex.ow.core.manager;

import kotlin.jvm.functions.Function3;

import com.alrebex.rcommonlib.nohttp.listener.HttpListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;

import org.json.JSONObject;

import kotlin.Unit;

public final class ReportStepCallback extends HttpListener<String> {

    /**
     * Null when the constructor got null; every invoke below is guarded for that.
     */
    public final Function3<Integer, Integer, Long, Unit> callback;

    public ReportStepCallback(Function3<? super Integer, ? super Integer, ? super Long, Unit> callback) {
        // Unchecked cast that narrows the wildcard types so invoke can take plain Integer and Long
        // values.
        this.callback = (Function3<Integer, Integer, Long, Unit>) callback;
    }

    @Override // com.alrebex.rcommonlib.nohttp.listener.HttpListener
    public void onCodeError(int what, Response<String> response) {
        Function3<Integer, Integer, Long, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(2, 0, 0L);
        }
    }

    @Override // com.alrebex.rcommonlib.nohttp.listener.HttpListener
    public void onRequestFailed(int what, Response<String> response) {
        Function3<Integer, Integer, Long, Unit> callback = this.callback;
        if (callback != null) {
            callback.invoke(2, 0, 0L);
        }
    }

    @Override // com.alrebex.rcommonlib.nohttp.listener.HttpListener
    public void onRequestSucceed(int what, Response<String> response) {
        // A null response produces no callback at all, unlike the two failure hooks.
        if (response != null) {
            Function3<Integer, Integer, Long, Unit> callback = this.callback;
            String body = response.get();
            try {
                JSONObject json = new JSONObject(body);
                // A missing "status" defaults to 2, so only an explicit status of 1 takes the data
                // path.
                if (json.optInt("status", 2) != 1) {
                    if (callback != null) {
                        callback.invoke(2, 0, 0L);
                    }
                } else {
                    JSONObject data = json.optJSONObject("data");
                    // With status 1 but no "data" object, no callback is made. A missing step or
                    // start_time reaches the callback as 0.
                    if (data != null && callback != null) {
                        callback.invoke(1, data.optInt("step"), data.optLong("start_time"));
                    }
                }
            } catch (Exception e) {
                // A body that JSONObject cannot parse reports 2 with zeros after the stack trace
                // is printed.
                e.printStackTrace();
                if (callback != null) {
                    callback.invoke(2, 0, 0L);
                }
            }
        }
    }

}
