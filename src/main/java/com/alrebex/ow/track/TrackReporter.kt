/*
 * Shared reporter that sends tracking GET requests. setup stores URL templates and re-arms the
 * first report. reportEvent sends the first event to the base URL and later ones through a
 * tracking request whose reply supplies a load URL and fresh append params. Click and impression
 * URLs are filled from the last stored append params, and every request made through requestUrl
 * has empty response handlers.
 */
package com.alrebex.ow.track

import com.alrebex.http.HttpHelper
import com.alrebex.ow.api.RXWallImpl
import com.alrebex.rcommonlib.nohttp.RequestMethod
import com.alrebex.rcommonlib.nohttp.listener.HttpListener
import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener
import com.alrebex.rcommonlib.nohttp.rest.Response
import com.alrebex.rcommonlib.nohttp.rest.StringRequest
import com.alrebex.tools.RequestParamsBuilder
import org.json.JSONObject

class TrackReporter {

    private var firstReport = true
    private var appendParams:String? = null
    private var baseUrl:String? = null
    private var trackingUrl:String? = null
    private var cardIndex:Int = 0
    private var lastReportTime:Long = 0


    /**
     * Calling setup again makes the next reportEvent go to baseUrl again; appendParams and
     * lastReportTime carry over.
     */
    fun setup(baseUrl:String?, appendParams: String?, trackingUrl:String?, cardIndex:Int) {
        firstReport = true
        this.baseUrl = baseUrl
        this.appendParams = appendParams
        this.trackingUrl = trackingUrl
        this.cardIndex = cardIndex
    }

    @Synchronized
    fun reportEvent(perm:Boolean, task:Boolean) {
        var p = perm
        var t = task
        // Task never counts without perm: perm=false with task=true fills both {perm} and {task}
        // with 0.
        if(p == false) {
            t = false
        }
        if(firstReport) {
            firstReport = false
            // With no baseUrl the first event is still consumed and nothing is sent.
            if(baseUrl != null) {
                val url = baseUrl!!.replace("{perm}", if(p) "1" else "0").replace("{task}", if(t) "1" else "0")
                requestUrl(url)
            }
        } else {
            lastReportTime = System.currentTimeMillis()
            reportTracking(lastReportTime, if(p) 1 else 0, if(t) 1 else 0)
        }
    }

    private fun reportTracking(time:Long, perm:Int, task:Int) {
        if(trackingUrl == null) {
            return
        }
        HttpHelper.get("http://tracking.example/request",
            RequestParamsBuilder.buildUserParams(cardIndex, trackingUrl!!, RXWallImpl.getInstance().userId),
            object : HttpListener<String>() {
                override fun onRequestSucceed(what: Int, response: Response<String>?) {
                    if(response != null) {
                        try {
                            val jsonRoot = JSONObject(response.get())
                            val state = jsonRoot.optInt("status", -9999)
                            val msg = jsonRoot.optString("msg", "unknown")
                            val data = jsonRoot.optJSONObject("data")
                            if(data != null) {
                                val newParams = data.optString("append_params")
                                // Only the reply to the newest report overwrites appendParams, so
                                // a slow reply to an older report cannot replace newer params; its
                                // load URL is still requested.
                                if(time == lastReportTime) {
                                    appendParams = newParams
                                }
                                // The placeholders are filled with 1 or 0 and the reply's params;
                                // a missing load_url gives an empty string from optString.
                                val loadUrl = data.optString("load_url").
                                    replace("{perm}", perm.toString()).
                                    replace("{task}", task.toString()).
                                    replace("{append_params}", newParams)
                                requestUrl(loadUrl)
                            }
                        } catch (pE: Exception) {
                        }
                    }
                }

                override fun onRequestFailed(what: Int, response: Response<String>?) {
                }

                override fun onCodeError(what: Int, response: Response<String>?) {
                }
            })
    }
    
    fun buildClickUrl(index:Int, pClickUrl:String):String {
        // With no append params yet, the template is returned unchanged; otherwise {card_id} is
        // one-based, so index 0 becomes 1.
        appendParams?.let {
            val clickUrl = pClickUrl.replace("{card_id}", (index + 1).toString()).
            replace("{append_params}", it)
            return clickUrl
        }
        return pClickUrl
    }

    fun reportImpression(index:Int, pImpressionUrl:String) {
        // Nothing is requested until append params exist.
        appendParams?.let {
            val impressionUrl = pImpressionUrl.replace("{card_id}", (index + 1).toString()).
            replace("{append_params}", it)
            requestUrl(impressionUrl)
        }
    }

    private fun requestUrl(url:String) {
        val request = StringRequest(url, RequestMethod.GET)
        com.alrebex.rcommonlib.nohttp.rest.AsyncRequestExecutor.INSTANCE.execute(0, request, object : OnResponseListener<String> {
            override fun onSucceed(what: Int, response: Response<String>?) {
            }

            override fun onStart(what: Int) {
            }

            override fun onFailed(what: Int, response: Response<String>?) {
            }

            override fun onFinish(what: Int) {
            }
        })
    }

    companion object {
        /**
         * One shared instance, created on first access under a lock.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { TrackReporter() }
    }

}
