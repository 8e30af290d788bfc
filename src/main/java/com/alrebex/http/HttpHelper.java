package com.alrebex.http;

import com.alrebex.rcommonlib.nohttp.NoHttpHelper;
import com.alrebex.rcommonlib.nohttp.RequestMethod;
import com.alrebex.rcommonlib.nohttp.listener.HttpListener;
import com.alrebex.rcommonlib.nohttp.rest.AsyncRequestExecutor;
import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.nohttp.rest.StringRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's requests: parameters in the query of a GET, in a form body or as a JSON object for a POST. The listener
 * hears on the main thread whether a 2xx answer came, another status code, or no answer.
 */
public final class HttpHelper {
    private static HttpConfig config;

    private HttpHelper() {}

    public static void init(HttpConfig httpConfig) {
        config = httpConfig;
        NoHttpHelper.initialize(httpConfig.getApplicationContext());
    }

    public static void get(String url, Map<String, ?> params, HttpListener<String> listener) {
        StringRequest request = new StringRequest(url, RequestMethod.GET);
        request.add(params);
        send(request, listener);
    }

    public static void post(String url, Map<String, ?> params, HttpListener<String> listener) {
        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.add(params);
        send(request, listener);
    }

    public static void postJson(String url, Map<String, ?> params, HttpListener<String> listener) {
        StringRequest request = new StringRequest(url, RequestMethod.POST);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        request.setPostData(new JSONObject(params).toString());
        send(request, listener);
    }

    private static void send(StringRequest request, final HttpListener<String> listener) {
        AsyncRequestExecutor.INSTANCE.execute(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                int code = response.responseCode();
                if (code >= 200 && code < 300) {
                    listener.onRequestSucceed(what, response);
                } else {
                    listener.onCodeError(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (config != null && config.isDebug() && response.getException() != null) {
                    response.getException().printStackTrace();
                }
                listener.onRequestFailed(what, response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
