/*
 * Tracks one shown video offer and turns each player callback into a named analytics event sent
 * through EventTracker. The subclass's isRewarded decides whether the event name takes the rx_rv_
 * or the rx_inter_ prefix. Each event carries the offer's unit, template, offer and request ids,
 * plus the request count stored for the unit. initTracking must run first, so that the AdTracker
 * and the 25/50/75/100 progress milestones are in place. onShowSuccess decides whether closing
 * depends on the lazily built InteractiveEngine, and handleClick passes the click to ClickManager
 * and reports the notice URLs once.
 */
package com.alrebex.playercommon.business

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.click2.listener.InteractiveListener
import com.alrebex.engine.InteractiveEngine
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTrackUtil
import org.json.JSONArray
import org.json.JSONException

abstract class BaseBusinessController(
    private val adInfo: RXAdInfo,
    private val setting: Setting,
    bidFloor: Double
) {

    /**
     * Built on first access, either from onShowSuccess when the close rule holds or from
     * isCloseReady; the first constructor argument depends only on isRewarded.
     */
    val engine: InteractiveEngine by lazy {
        val i2 = if (isRewarded()) 94 else 287
        InteractiveEngine(i2, adInfo.unitId, setting, bidFloor)
    }

    /**
     * Returns the request count kept by RequestTimesRepository for the unit, which every event
     * reports as requestTimes.
     */
    private fun hashUnitId(adUnitId: String): Int {
        return RequestTimesRepository.getRequestTimes(adUnitId)
    }

    /**
     * Set by updateCloseEnabled on show, or directly by setCloseEnabled; isCloseReady also
     * requires the engine to be ready.
     */
    private var closeEnabled = false

    /**
     * Replaced for each offer in initTracking; this default instance only receives calls made
     * before that.
     */
    private var adTracker = AdTracker()
    /**
     * Pending progress thresholds in ascending order, each removed once reported so it fires only
     * once; the list stays empty until initTracking fills it, so no progress events go out before
     * then.
     */
    private val progressMilestones = mutableListOf<Int>()
    /**
     * Last progress seen, reported with the close, pause, resume and click events.
     */
    private var progressPercent = 0
    private var nearEndReached = false
    /**
     * Set after the first click, so the notice event and the notice URLs go out at most once per
     * controller.
     */
    private var noticeSent = false

    /*
     * Click jump callback
     */
    inner class ClickJumpCallback(
        private val doClose: () -> Unit,
        private val offer: OfferVideo
    ) : ClickJumpListener {
        override fun onStart(clickInfo: ClickInfo) {}

        /**
         * Both click-jump outcomes run doClose, the callback given to handleClick, before sending
         * their event; the target-jump outcomes below only send events.
         */
        override fun onClickJumpSuccess(clickInfo: ClickInfo?, error: ClickInfo.ClickErrorInfo?) {
            doClose.invoke()
            sendEvent(
                if (isRewarded()) "rx_rv_jump_success"
                else "rx_inter_jump_success",
                offer
            )
        }

        /**
         * The error message is null when no error info was supplied.
         */
        override fun onClickJumpFailure(clickInfo: ClickInfo?, error: ClickInfo.ClickErrorInfo?) {
            doClose.invoke()
            sendEventWithMessage(
                if (isRewarded()) "rx_rv_jump_failure"
                else "rx_inter_jump_failure",
                offer,
                error?.errorMessage
            )
        }

        override fun onJump2TargetSuccess(clickInfo: ClickInfo?, error: ClickInfo.ClickErrorInfo?) {
            sendEvent(
                if (isRewarded()) "rx_rv_jump_target_succes"
                else "rx_inter_jump_target_succes",
                offer
            )
        }

        override fun onJump2TargetFailure(clickInfo: ClickInfo?, error: ClickInfo.ClickErrorInfo?) {
            sendEventWithMessage(
                if (isRewarded()) "rx_rv_jump_target_failure"
                else "rx_inter_jump_target_failure",
                offer,
                error?.errorMessage
            )
        }
    }

    private var gameListener: RXGameListener? = null

    /**
     * A null offer sends nothing. The engine is loaded only when updateCloseEnabled returns true,
     * and impression URLs are reported before the show event.
     */
    open fun onShowSuccess(offer: OfferVideo?) {
        offer ?: return
        if (updateCloseEnabled(offer)) {
            engine.load()
        }
        sendImpressionUrls(offer)
        sendEvent(
            if (isRewarded()) "rx_rv_showsuccess"
            else "rx_inter_showsuccess",
            offer
        )
    }

    /**
     * Unlike the other events, this one is sent even for a null offer: the ids become empty
     * strings, requestTimes becomes 0, and error.msg goes along.
     */
    open fun onShowFailure(offer: OfferVideo?, error: RXError) {
        val adUnitId = offer?.unitId ?: ""
        val offerId = offer?.offerId ?: ""
        val requestId = offer?.requestId ?: ""
        val templateId = offer?.templateId ?: ""
        val requestTimes = if (offer != null) hashUnitId(adUnitId) else 0
        EventTracker.track(
            if (isRewarded()) "rx_rv_showfailure"
            else "rx_inter_showfailure",
            adUnitId, templateId, offerId, requestId, requestTimes, error.msg
        )
    }

    /**
     * Stops the tracker and reports the close together with the last progress.
     */
    open fun onClose(offer: OfferVideo?) {
        offer ?: return
        adTracker.stop()
        sendEvent(
            if (isRewarded()) "rx_rv_close"
            else "rx_inter_close",
            offer, progressPercent
        )
    }

    fun onProgress(offer: OfferVideo?, progress: Int) {
        offer ?: return
        progressPercent = progress
        adTracker.updateProgress(progress)

        // The check is strictly above 80, so progress 80 does nothing and 81 calls onNearEnd; the
        // flag limits this to one call.
        if (progress > 80 && !nearEndReached) {
            nearEndReached = true
            onNearEnd()
        }

        // Picks the first milestone at or below progress, so one call reports at most one
        // milestone even if several were passed. For example, with [25, 50, 75, 100] and progress
        // 60, this call reports 25 and the next call at 60 reports 50. With no match, ret is -1,
        // which is never in the list, so remove fails and nothing is sent.
        val ret = progressMilestones.firstOrNull {
            progress >= it
        } ?: -1

        if (progressMilestones.remove(ret)) {
            sendEvent(
                if (isRewarded()) "rx_rv_showprogress"
                else "rx_inter_showprogress",
                offer, ret
            )
        }
    }

    /**
     * Hook for subclasses, called when progress first exceeds 80; it does nothing here.
     */
    open fun onNearEnd() {

    }

    fun onEndCard(offer: OfferVideo) {
        sendEvent(
            if (isRewarded()) "rx_rv_endcard"
            else "rx_inter_endcard",
            offer
        )
    }

    fun onResume(offer: OfferVideo?) {
        offer ?: return
        sendEvent(
            if (isRewarded()) "rx_rv_resume"
            else "rx_inter_resume",
            offer, progressPercent
        )
    }

    fun onPause(offer: OfferVideo?) {
        offer ?: return
        sendEvent(
            if (isRewarded()) "rx_rv_pause"
            else "rx_inter_pause",
            offer, progressPercent
        )
    }

    /**
     * A null offer is ignored, and callback becomes the close action run when the click jump
     * succeeds or fails. An interactive show success maps to onGameShow and reaching max play
     * times maps to onGameStart, each only if a game listener was set.
     */
    open fun handleClick(offer: OfferVideo?, callback: () -> Unit) {
        offer ?: return
        ClickManager(offer.unitId)
            .handleClick(
                offer,
                ClickJumpCallback(callback, offer),
                object : InteractiveListener {

                    override fun onInteractiveShowSuccess() {
                        gameListener?.onGameShow(adInfo)
                    }

                    override fun onPlayMaxTimes(gameId: String, playTimes: Int) {
                        gameListener?.onGameStart(adInfo)
                    }
                }
            )
        sendNoticeUrls(offer)
        sendEvent(
            if (isRewarded()) "rx_rv_click"
            else "rx_inter_click",
            offer, progressPercent
        )
    }

    /**
     * Close is enabled only when interactiveType is 3 and the setting's close2Interactive is 1;
     * any other combination overwrites a value set earlier by setCloseEnabled with false.
     */
    private fun updateCloseEnabled(offer: OfferVideo): Boolean {
        val enableClose =
            (offer.interactiveType == 3 && setting.close2Interactive == 1)
        closeEnabled = enableClose
        RXLogUtil.d("on get close enable $enableClose")
        return enableClose
    }

    /**
     * Call this for each offer before progress arrives: it starts a new AdTracker from the offer's
     * adTracking data and refills the milestones. A null offer leaves the previous state
     * untouched.
     */
    fun initTracking(offer: OfferVideo?) {
        offer ?: return
        adTracker = AdTracker.fromJson(offer.adTracking)
        adTracker.start()
        progressMilestones.clear()
        progressMilestones += listOf(25, 50, 75, 100)
    }

    fun setCloseEnabled(enabled: Boolean) {
        closeEnabled = enabled
    }

    fun isCloseEnabled(): Boolean = closeEnabled

    /**
     * The engine is only touched when closeEnabled is true, so a controller that never enables
     * close never builds it.
     */
    fun isCloseReady(): Boolean = closeEnabled && engine.isReady()

    abstract fun isRewarded(): Boolean

    /**
     * Events for a null offer are dropped; a given progress goes into the extras map under the key
     * progress, otherwise the map is sent empty.
     */
    fun sendEvent(
        event: String,
        offer: OfferVideo?,
        progress: Int? = null
    ) {
        offer ?: return
        val adUnitId = offer.unitId
        val offerId = offer.offerId
        val requestId = offer.requestId
        val templateId = offer.templateId
        val requestTimes = hashUnitId(adUnitId)
        val extras: MutableMap<String, Any> = mutableMapOf()
        progress?.let {
            extras["progress"] = it
        }
        EventTracker.track(
            event, adUnitId, templateId, offerId, requestId, requestTimes, extras
        )
    }

    /**
     * Same fields as sendEvent, but it passes a possibly null error message instead of an extras
     * map.
     */
    private fun sendEventWithMessage(
        event: String,
        offer: OfferVideo,
        errorMessage: String?
    ) {
        val adUnitId = offer.unitId
        val offerId = offer.offerId
        val requestId = offer.requestId
        val templateId = offer.templateId
        val requestTimes = hashUnitId(adUnitId)
        EventTracker.track(
            event, adUnitId, templateId, offerId, requestId, requestTimes, errorMessage
        )
    }

    fun setGameListener(gameListener: RXGameListener) {
        this.gameListener = gameListener
    }

    /**
     * impressionUrl must hold a JSON array; if it fails to parse, the JSONException is swallowed
     * and reporting stops at that point.
     */
    private fun sendImpressionUrls(offer: OfferVideo) {
        try {
            val array = JSONArray(offer.impressionUrl)
            for (i in 0 until array.length()) {
                UrlTrackUtil.reportUrl(array.getString(i))
            }
        } catch (_: JSONException) {

        }
    }

    private fun sendNoticeUrls(offer: OfferVideo) {
        if (noticeSent) {
            return
        }
        // This event is sent before the URLs are parsed, once, whether or not they parse.
        sendEventWithMessage(
            if (isRewarded()) "rx_rv_notice"
            else "rx_inter_notice",
            offer,
            null
        )
        try {
            val array = JSONArray(offer.noticeUrl)
            for (i in 0 until array.length()) {
                UrlTrackUtil.reportUrl(array.getString(i))
            }
            noticeSent = true
        } catch (_: JSONException) {
            noticeSent = true
        }
    }

}
