/*
 * Relays splash ad callbacks to an optional outer splash listener and game listener, and reports
 * each step to EventTracker with the offer's unit, template and offer ids, the request id and the
 * unit's request count. setOfferSplash and setRequestId must run before any event method, because
 * both values are lateinit and every handler reads them. A click goes from handleClick to onClick,
 * which passes the offer to a new ClickManager. That manager's callbacks report jump outcomes and
 * forward interactive show and play-limit events to the game listener. A successful show deletes
 * the cached offer, pings its impression URLs and updates its stored resource.
 */
package com.alrebex.splash

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.cache.database.repository.SplashRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.bean.ClickInfo.ClickErrorInfo
import com.alrebex.click2.listener.ClickJumpCallback
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.splash.RXSplashEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTrackUtil
import org.json.JSONArray
import org.json.JSONException

class SplashEventRelay : RXSplashEventListener, RXGameListener {

    private var splashListener: RXSplashEventListener? = null
    /**
     * Read by every tracking call. Any event method called before setOfferSplash throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var offerSplash: OfferSplash
    /**
     * Sent with every tracked event. It has the same lateinit precondition as offerSplash, so
     * setRequestId must also run first.
     */
    private lateinit var requestId: String
    /**
     * Nothing in this class clears the flag, so once the first onClick sets it, it stays true for
     * the life of this instance.
     */
    private var noticeSent = false
    private var gameListener: RXGameListener? = null

    fun setGameListener(listener: RXGameListener) {
        this.gameListener = listener
    }

    fun setOfferSplash(pOfferSplash: OfferSplash) {
        this.offerSplash = pOfferSplash
    }

    /**
     * Tracks rx_splash_shack and then delegates to onClick, so one call produces the shack event
     * plus everything onClick reports. Calling onClick directly skips the shack event.
     */
    fun handleClick(adInfo: RXAdInfo) {
        EventTracker.track(
            "rx_splash_shack",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId)
        )
        onClick(adInfo)
    }

    /**
     * The outer listener is told before the dismiss event is tracked. The "way" entry carries
     * isAuto unchanged as a Boolean.
     */
    fun handleDismiss(adInfo: RXAdInfo, isAuto: Boolean) {
        onDismiss(adInfo)
        EventTracker.track(
            "rx_splash_dismiss",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId),
            mutableMapOf<String, Any?>().apply {
                put("way", isAuto)
            }
        )
    }

    fun setSplashEventListener(listener: RXSplashEventListener?) {
        splashListener = listener
    }

    fun setRequestId(pRequestId: String) {
        this.requestId = pRequestId
    }

    override fun onClick(adInfo: RXAdInfo) {
        // The outer listener hears of the click before anything is tracked or the click is
        // handled.
        splashListener?.onClick(adInfo)

        EventTracker.track(
            "rx_splash_click",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId),
            mutableMapOf<String, Any?>().apply {
                put("jump_url", offerSplash.clickUrl)
                put("open_type", offerSplash.openType)
            }
        )
        // A fresh ClickManager is built for each click, keyed by unit id. Each of its four jump
        // outcomes is reported with jump_url, open_type and unique_id.
        val clickManager = ClickManager(this.offerSplash.unitId)
        clickManager.handleClick(offerSplash, object : ClickJumpListener {
            override fun onStart(clickInfo: ClickInfo?) {
                RXLogUtil.d("click onStart")
            }

            override fun onClickJumpSuccess(
                clickInfo: ClickInfo?,
                errorInfo: ClickErrorInfo?
            ) {
                RXLogUtil.d("click onClickJumpSuccess")
                EventTracker.track(
                    "rx_splash_jump_success",
                    offerSplash.unitId,
                    offerSplash.templateId,
                    offerSplash.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offerSplash.unitId),
                    mutableMapOf<String, Any?>().apply {
                        put("jump_url", offerSplash.clickUrl)
                        put("open_type", offerSplash.openType)
                        // unique_id is null whenever clickInfo or its adInfo is null, and the
                        // event is still tracked in that case.
                        put("unique_id", clickInfo?.adInfo?.uniqueId)
                    }
                )
            }

            override fun onClickJumpFailure(
                clickInfo: ClickInfo?,
                errorInfo: ClickErrorInfo?
            ) {
                RXLogUtil.d("click onClickJumpFailure")
                EventTracker.track(
                    "rx_splash_jump_failure",
                    offerSplash.unitId,
                    offerSplash.templateId,
                    offerSplash.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offerSplash.unitId),
                    mutableMapOf<String, Any?>().apply {
                        put("jump_url", offerSplash.clickUrl)
                        put("open_type", offerSplash.openType)
                        put("unique_id", clickInfo?.adInfo?.uniqueId)
                    }
                )
            }

            override fun onJump2TargetSuccess(
                clickInfo: ClickInfo?,
                errorInfo: ClickErrorInfo?
            ) {
                RXLogUtil.d("click onJump2TargetSuccess")
                EventTracker.track(
                    "rx_splash_jump_target_success",
                    offerSplash.unitId,
                    offerSplash.templateId,
                    offerSplash.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offerSplash.unitId),
                    mutableMapOf<String, Any?>().apply {
                        put("jump_url", offerSplash.clickUrl)
                        put("open_type", offerSplash.openType)
                        put("unique_id", clickInfo?.adInfo?.uniqueId)
                    }
                )
            }

            override fun onJump2TargetFailure(
                clickInfo: ClickInfo?,
                errorInfo: ClickErrorInfo?
            ) {
                RXLogUtil.d("click onJump2TargetFailure")
                EventTracker.track(
                    "rx_splash_jump_target_failure",
                    offerSplash.unitId,
                    offerSplash.templateId,
                    offerSplash.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offerSplash.unitId),
                    mutableMapOf<String, Any?>().apply {
                        put("jump_url", offerSplash.clickUrl)
                        put("open_type", offerSplash.openType)
                        put("unique_id", clickInfo?.adInfo?.uniqueId)
                    }
                )
            }
        }, object : ClickJumpCallback {
            override fun onInteractiveShowSuccess() {
                // Forwards the adInfo captured from this onClick call, not any data from
                // ClickInfo.
                this@SplashEventRelay.onGameShow(adInfo)
            }

            override fun onPlayMaxTimes(gameId: String, maxTimes: Int) {
                // Reaching the play limit is forwarded as onGameStart. The gameId and maxTimes
                // arguments are not passed on.
                this@SplashEventRelay.onGameStart(adInfo)
            }
        })

        // notice urls and the notice event are reported only for the first click
        if (noticeSent) {
            return
        }
        // The flag is set before the URLs are reported, so if reporting throws, later clicks still
        // skip this block.
        noticeSent = true
        // Pings the offer's notice URLs, not its click URL.
        trackClickUrls(offerSplash)

        EventTracker.track(
            "rx_splash_notice",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId),
            mutableMapOf<String, Any?>().apply {
                put("jump_url", offerSplash.clickUrl)
                put("open_type", offerSplash.openType)
            }
        )
    }

    override fun onDismiss(adInfo: RXAdInfo) {
        splashListener?.onDismiss(adInfo)
    }

    override fun onGameShow(adInfo: RXAdInfo) {
        gameListener?.onGameShow(adInfo)
    }

    override fun onGameStart(adInfo: RXAdInfo) {
        gameListener?.onGameStart(adInfo)
    }

    override fun onShowFailure(adInfo: RXAdInfo, error: RXError) {
        // The failure is forwarded first, then tracked with the reason taken from
        // error.toString().
        splashListener?.onShowFailure(adInfo, error)
        EventTracker.track(
            "rx_splash_show_failure",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId),
            mutableMapOf<String, Any?>().apply {
                put("reason", error.toString())
            }
        )
    }

    override fun onShowSuccess(adInfo: RXAdInfo) {
        splashListener?.onShowSuccess(adInfo)
        EventTracker.track(
            "rx_splash_show_success",
            offerSplash.unitId,
            offerSplash.templateId,
            offerSplash.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(offerSplash.unitId)
        )

        // The order is fixed: the cached offer is deleted by offer and unit id, then its
        // impression URLs are pinged, then its resource record is updated. Each step reads the
        // same offerSplash fields.
        SplashRepository.deleteOfferByOfferId(offerSplash.offerId, offerSplash.unitId)
        trackImpressionUrls(offerSplash)
        OfferResourceRepository.instance.updateOfferResource(offerSplash)
    }

    private fun trackImpressionUrls(splash: OfferSplash) {
        try {
            // impressionUrl must hold a JSON array string, for example ["u1","u2"], which reports
            // u1 and then u2. Malformed text throws JSONException before the loop, so nothing is
            // reported.
            val jsonArray = JSONArray(splash.impressionUrl)
            for (i in 0 until jsonArray.length()) {
                val url = jsonArray.getString(i)
                RXLogUtil.d("on track impress $url")
                // If a later element fails with JSONException, the URLs already reached have been
                // sent and the rest are skipped silently.
                UrlTrackUtil.reportUrl(url)
            }
        } catch (e: JSONException) {
        }
    }

    private fun trackClickUrls(splash: OfferSplash) {
        try {
            // Parses noticeUrl the same way as the impression list. A JSONException on bad input
            // is swallowed, so a malformed list reports no notice URLs, while the rx_splash_notice
            // event is still tracked afterward.
            val jsonArray = JSONArray(splash.noticeUrl)
            for (i in 0 until jsonArray.length()) {
                val url = jsonArray.getString(i)
                RXLogUtil.d("on track click $url")
                UrlTrackUtil.reportUrl(url)
            }
        } catch (e: JSONException) {
        }
    }
}
