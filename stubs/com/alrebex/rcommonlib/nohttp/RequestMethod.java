package com.alrebex.rcommonlib.nohttp;

/** Stand-in for NoHttp's request method (see NoHttpHelper): the methods the SDK uses. */
public enum RequestMethod {
    GET, POST
}
