package com.alrebex.rcommonlib.nohttp.rest;

/** Stand-in for NoHttp's response listener (see NoHttpHelper). */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
