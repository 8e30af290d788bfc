/*
 * Receives the view, lifecycle, click and game callbacks of one FlowIcon ad and fans them out to
 * the external event and game listeners, the two engines, the offer's tracking URLs and the
 * analytics tracker. The engines are attached through the setters and reached only through safe
 * calls. They are therefore skipped while unset and after onDismiss clears them. Every tracked
 * event carries the offer's unit and offer ids, tempId and sourceId as the request id. setShowing,
 * onCreated and onClick dereference offer with !!, so offer must be set before they run.
 */
package com.alrebex.flowicon

import android.view.MotionEvent
import android.view.View
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickJumpCallback
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.flowicon.engine.FlowIconEngine
import com.alrebex.flowicon.engine.FlowIconEngineConfig
import com.alrebex.flowicon.manager.internal.FlowViewListener
import com.alrebex.flowicon.manager.internal.ViewEventCallback
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.flowicon.RXFlowIconEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTrackUtil
import org.json.JSONArray
import org.json.JSONException

/**
 * Holds the engines and external listeners of a FlowIcon ad and dispatches its events to them.
 * This class is used as the listener responsible for FlowIcon's control.
 */
internal class FlowIconEventHandler(
    var sourceId: String? = null,
    var offer: OfferFlowIcon? = null,
    var eventListener: RXFlowIconEventListener? = null,
    var gameListener: RXGameListener? = null
) : RXFlowIconEventListener,
    ViewEventCallback,
    FlowViewListener,
    RXGameListener {

    /**
     * Gets show, create and click notifications; onDismiss cancels, releases and nulls it, and
     * after that those calls do nothing until setAdEngine is called again.
     */
    private var adEngine: FlowIconEngine? = null
    private var flowEngine: FlowIconEngineConfig? = null
    /**
     * Set by the first onTouch and cleared only by onClick, so after a touch any further touch
     * events are ignored until a click arrives.
     */
    private var touched = false
    /**
     * Template id sent with every tracked event; it stays "0" until setTempId is called.
     */
    private var tempId = "0"

    fun setAdEngine(engine: FlowIconEngine) {
        adEngine = engine
    }

    fun setFlowEngine(engine: FlowIconEngineConfig) {
        flowEngine = engine
    }

    fun setTempId(tempId: String) {
        this.tempId = tempId
    }

    /**
     * impressionUrl is parsed as a JSON array, and each element is reported in order: ["a","b"]
     * reports a, then b. If parsing fails, or an element cannot be read as a string, the
     * JSONException stops the loop silently, and URLs already reported stay reported.
     */
    private fun trackImpression(offer: OfferFlowIcon) {
        try {
            val urls = JSONArray(offer.impressionUrl)
            val len = urls.length()
            for (i in 0 until len) {
                val url = urls.getString(i)
                RXLogUtil.d("on track impress $url")
                UrlTrackUtil.reportUrl(url)
            }
        } catch (_: JSONException) {
        }
    }

    /**
     * Same pattern as trackImpression but over noticeUrl; it runs from onClick for each handled
     * click.
     */
    private fun trackClick(offer: OfferFlowIcon) {
        try {
            val urls = JSONArray(offer.noticeUrl)
            val len = urls.length()
            for (i in 0 until len) {
                val url = urls.getString(i)
                RXLogUtil.d("on track click $url")
                UrlTrackUtil.reportUrl(url)
            }
        } catch (_: JSONException) {
        }
    }

    /**
     * fromCache decides the bookkeeping path: true updates the stored offer resource, false
     * notifies adEngine instead. In both cases the listener hears onShow with the offer's unit id
     * and price, the flow engine is shown and impression URLs fire.
     */
    override fun setShowing(fromCache: Boolean) {
        eventListener?.onShow(RXAdInfo(offer!!.unitId, offer!!.price))

        if (fromCache) {
            OfferResourceRepository.instance.updateOfferResource(offer)
        } else {
            adEngine?.onShow(offer!!)
        }
        flowEngine?.show()
        trackImpression(offer!!)
    }

    override fun onTouch(view: View, event: MotionEvent) {
        if (touched) {
            return /* Only the first event of a touch sequence is handled. */
        }
        touched = true
        flowEngine?.hide()
    }

    override fun onClick(view: View) {
        touched = false
        flowEngine?.show()
    }

    override fun setVisibility(state: Int) {
        flowEngine?.show()
    }

    /**
     * Steps run in order: listener, flow engine, adEngine, then impression URLs. A null offer
     * throws at the !!, after the listener and engines have already been notified.
     */
    override fun onCreated(adInfo: RXAdInfo) {
        eventListener?.onCreated(adInfo)

        flowEngine?.show()

        adEngine?.onCreated()

        trackImpression(offer!!)

        val requestId = sourceId
        // Request times are looked up by the callback's unit id, not the offer's unit id.
        val requestTimes = RequestTimesRepository.getRequestTimes(adInfo.unitId)
        EventTracker.track(
            "rx_flow_created_cb",
            offer?.unitId,
            tempId,
            offer?.offerId,
            requestId,
            requestTimes
        )
    }

    override fun onCreateError(adInfo: RXAdInfo, error: RXError) {
        eventListener?.onCreateError(adInfo, error)
        EventTracker.track(
            "rx_flow_created_error",
            offer?.unitId,
            tempId,
            offer?.offerId,
            sourceId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId),
            mutableMapOf("reason" to error.toString())
        )
    }

    /**
     * Unlike setShowing, this path fires no impression URLs and does not notify adEngine; it only
     * updates the offer resource after tracking.
     */
    override fun onShow(adInfo: RXAdInfo) {
        eventListener?.onShow(adInfo)

        flowEngine?.show()

        EventTracker.track(
            "rx_flow_show_cb",
            offer?.unitId,
            tempId,
            offer?.offerId,
            sourceId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId)
        )

        OfferResourceRepository.instance.updateOfferResource(offer)
    }

    override fun onShowFailure(adInfo: RXAdInfo, error: RXError) {
        eventListener?.onShowFailure(adInfo, error)
        EventTracker.track(
            "rx_flow_show_failure",
            offer?.unitId,
            tempId,
            offer?.offerId,
            sourceId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId),
            mutableMapOf("reason" to error.toString())
        )
    }

    override fun onClick(adInfo: RXAdInfo) {
        // A ClickManager is built for the offer's unit id. Its callback routes interactive-show
        // success to onGameShow, reaching the play limit to onGameStart, and a reward to
        // onRewarded, so game events reach gameListener and rewards reach eventListener. A null
        // offer throws here before anything is notified.
        ClickManager(offer?.unitId!!).handleClick(offer!!, ClickJumpLogger(), object : ClickJumpCallback {

            override fun onInteractiveShowSuccess() {
                onGameShow(adInfo)
            }

            override fun onPlayMaxTimes(gameId: String, limitTimes: Int) {
                onGameStart(adInfo)
            }

            override fun onRewarded() {
                onRewarded(adInfo)
            }
        })
        adEngine?.onClicked()
        eventListener?.onClick(adInfo)
        flowEngine?.show()
        trackClick(offer!!)

        val requestId = sourceId
        val requestTimes = RequestTimesRepository.getRequestTimes(adInfo.unitId)
        EventTracker.track(
            "rx_flow_click_cb",
            offer?.unitId,
            tempId,
            offer?.offerId,
            requestId,
            requestTimes
        )
    }

    override fun onRewarded(adInfo: RXAdInfo) {
        eventListener?.onRewarded(adInfo)
    }

    override fun onHide(adInfo: RXAdInfo) {
        eventListener?.onHide(adInfo)
        flowEngine?.hide()
        EventTracker.track(
            "rx_flow_hide_cb",
            offer?.unitId,
            tempId,
            offer?.offerId,
            sourceId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId)
        )
    }

    /**
     * Tears down both engines: the flow engine is hidden, its queue is released and it is dropped,
     * and adEngine is cancelled, released and dropped. Later show or hide callbacks on this
     * handler then reach no engine.
     */
    override fun onDismiss(adInfo: RXAdInfo) {
        eventListener?.onDismiss(adInfo)
        flowEngine?.hide()
        flowEngine?.releaseQueue()
        flowEngine = null
        adEngine?.cancel()
        adEngine?.release()
        adEngine = null
        EventTracker.track(
            "rx_flow_dismiss_cb",
            offer?.unitId,
            tempId,
            offer?.offerId,
            sourceId,
            RequestTimesRepository.getRequestTimes(adInfo.unitId)
        )
    }

    override fun onGameShow(adInfo: RXAdInfo) {
        gameListener?.onGameShow(adInfo)
    }

    override fun onGameStart(adInfo: RXAdInfo) {
        gameListener?.onGameStart(adInfo)
    }

    /**
     * Only logs each stage of the click jump, and ignores the ClickInfo and error details it
     * receives.
     */
    internal class ClickJumpLogger : ClickJumpListener {
        override fun onStart(info: ClickInfo?) {
            RXLogUtil.d("click onStart")
        }

        override fun onClickJumpSuccess(info: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onClickJumpSuccess")
        }

        override fun onClickJumpFailure(info: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onClickJumpFailure")
        }

        override fun onJump2TargetSuccess(info: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onJump2TargetSuccess")
        }

        override fun onJump2TargetFailure(info: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onJump2TargetFailure")
        }
    }

}
