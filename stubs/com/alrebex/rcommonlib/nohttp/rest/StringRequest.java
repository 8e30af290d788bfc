package com.alrebex.rcommonlib.nohttp.rest;

import com.alrebex.rcommonlib.nohttp.RequestMethod;

/** Stand-in for NoHttp's string request (see NoHttpHelper): a request whose answer is read as text. */
public class StringRequest extends RestRequest {
    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }
}
