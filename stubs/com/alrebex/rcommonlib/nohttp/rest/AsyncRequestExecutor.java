package com.alrebex.rcommonlib.nohttp.rest;

import com.alrebex.rcommonlib.nohttp.NoHttpHelper;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for NoHttp's asynchronous executor (see NoHttpHelper): runs a request on OkHttp's threads and tells the
 * listener on the main thread.
 */
public final class AsyncRequestExecutor {
    public static final AsyncRequestExecutor INSTANCE = new AsyncRequestExecutor();

    private AsyncRequestExecutor() {}

    public void execute(final int what, RestRequest request, final OnResponseListener<String> listener) {
        final Call call;
        try {
            call = NoHttpHelper.call(request.build());
        } catch (RuntimeException e) {
            deliver(what, new Response<String>(-1, null, e), listener);
            return;
        }
        NoHttpHelper.post(() -> listener.onStart(what));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                deliver(what, new Response<String>(-1, null, e), listener);
            }

            @Override
            public void onResponse(Call done, okhttp3.Response response) throws IOException {
                deliver(what, RestExecutor.read(response), listener);
            }
        });
    }

    private static void deliver(int what, Response<String> response, OnResponseListener<String> listener) {
        NoHttpHelper.post(() -> {
            if (response.getException() == null) listener.onSucceed(what, response);
            else listener.onFailed(what, response);
            listener.onFinish(what);
        });
    }
}
