package com.alrebex.rcommonlib.nohttp.rest;

/** Stand-in for NoHttp's response (see NoHttpHelper): the status code, the body and the failure of one request. */
public final class Response<T> {
    private final int code;
    private final T body;
    private final Exception exception;

    Response(int code, T body, Exception exception) {
        this.code = code;
        this.body = body;
        this.exception = exception;
    }

    public T get() {
        return body;
    }

    public int responseCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return exception != null ? String.valueOf(exception) : code + " " + body;
    }
}
