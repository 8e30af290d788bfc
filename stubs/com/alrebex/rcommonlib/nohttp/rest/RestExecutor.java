package com.alrebex.rcommonlib.nohttp.rest;

import com.alrebex.rcommonlib.nohttp.NoHttpHelper;
import java.io.IOException;

/** Stand-in for NoHttp's synchronous executor (see NoHttpHelper): runs a request on the calling thread. */
public final class RestExecutor {
    private RestExecutor() {}

    public static Response<String> execute(RestRequest request) {
        try {
            return read(NoHttpHelper.call(request.build()).execute());
        } catch (IOException | RuntimeException e) {
            return new Response<>(-1, null, e);
        }
    }

    static Response<String> read(okhttp3.Response response) throws IOException {
        try {
            return new Response<>(response.code(), response.body() == null ? null : response.body().string(), null);
        } finally {
            response.close();
        }
    }
}
