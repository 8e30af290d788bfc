package com.alrebex.rcommonlib.nohttp.rest;

import com.alrebex.rcommonlib.nohttp.RequestMethod;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for a NoHttp request (see NoHttpHelper): parameters go into the query of a GET and into the form body of a
 * POST, unless post data is set, which is sent as given.
 */
public class RestRequest {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String postData;

    public RestRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** Adds a parameter; a key added again gets the new value. */
    public void add(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    public void add(Map<String, ?> values) {
        if (values == null) return;
        for (Map.Entry<String, ?> entry : values.entrySet()) add(entry.getKey(), entry.getValue());
    }

    public void addHeader(String key, String value) {
        headers.put(key, value == null ? "" : value);
    }

    public void setPostData(String data) {
        postData = data;
    }

    Request build() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) builder.header(header.getKey(), header.getValue());
        HttpUrl.Builder target = HttpUrl.parse(url).newBuilder();
        if (method == RequestMethod.GET) {
            for (Map.Entry<String, String> param : params.entrySet()) target.addQueryParameter(param.getKey(), param.getValue());
            return builder.url(target.build()).get().build();
        }
        RequestBody body;
        if (postData != null) {
            String type = headers.containsKey("Content-Type") ? headers.get("Content-Type") : "application/x-www-form-urlencoded";
            body = RequestBody.create(MediaType.parse(type), postData);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) form.add(param.getKey(), param.getValue());
            body = form.build();
        }
        return builder.url(target.build()).post(body).build();
    }
}
