package com.alrebex.utils

import com.alrebex.http.HttpHelper
import com.alrebex.rcommonlib.nohttp.listener.HttpListener
import com.alrebex.rcommonlib.nohttp.rest.Response

/**
 * Fires an offer's tracking URL (impression, notice) with a GET and forgets it; an empty URL is skipped.
 */
object UrlTrackUtil {

    fun reportUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        HttpHelper.get(url, emptyMap<String, Any>(), object : HttpListener<String>() {
            override fun onRequestSucceed(what: Int, response: Response<String>?) {}

            override fun onRequestFailed(what: Int, response: Response<String>?) {}

            override fun onCodeError(what: Int, response: Response<String>?) {}
        })
    }
}
