package com.alrebex.rcommonlib.nohttp.listener;

import com.alrebex.rcommonlib.nohttp.rest.Response;

/**
 * Result of a request made through HttpHelper: a 2xx answer, another status code, or no answer at all.
 */
public abstract class HttpListener<T> {
    public abstract void onRequestSucceed(int what, Response<T> response);

    public abstract void onRequestFailed(int what, Response<T> response);

    public abstract void onCodeError(int what, Response<T> response);
}
