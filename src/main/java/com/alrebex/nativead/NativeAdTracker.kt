/*
 * Reports each stage of one native ad (render, render result, show, click and close) as analytics
 * events tagged with the request id and template id given at construction, then forwards the
 * matching callback to the host's event listener. Showing also fires the offer's impression URLs,
 * removes the offer from the native repository and updates its resources. A click runs through a
 * fresh ClickManager. A NativeJumpListener logs the jump outcomes, and a callback maps
 * interactive-game events to the game listener. The notice URLs are then fired at most once per
 * tracker.
 */
package com.alrebex.nativead

import android.view.View
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.cache.database.repository.NativeRepository
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickJumpCallback
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.nativead.RXNativeEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTrackUtil
import org.json.JSONArray
import org.json.JSONException

/**
 * 贯穿 Native 广告生命周期的事件上报器。
 *
 * - 维护 Native 专属的上下文状态（requestId / templateId）
 * - 上报各生命周期埋点并转发给宿主侧监听器
 * - 处理点击执行链路（跳转监听 + 互动游戏回调）
 */
class NativeAdTracker(
    private val requestId: String,
    private val mTemplateId: String
) {
    /**
     * Both listeners are optional; when they are unset, only the analytics events go out and the
     * host callbacks are skipped.
     */
    private var eventListener: RXNativeEventListener? = null
    private var gameListener: RXGameListener? = null
    /**
     * Set after the first reportClickNotices run, even when noticeUrl fails to parse. Later clicks
     * on the same tracker still send rx_native_click, but the notice event and URLs are never sent
     * again.
     */
    private var clickTracked = false

    fun setEventListener(pListener: RXNativeEventListener) {
        eventListener = pListener
    }

    fun setGameListener(listener: RXGameListener) {
        this.gameListener = listener
    }

    /**
     * Deletes by uniqueId from the same repository that the loader saves server offers to and
     * reads cached offers from.
     */
    private fun markShown(offer: OfferNative) {
        NativeRepository.deleteNative(offer.uniqueId)
    }

    // ── 各事件的上报入口 ──

    fun reportRender(pOfferNative: OfferNative) {
        // Each event reads the unit's request-times count at the moment of reporting; the tracker
        // stores no count of its own.
        EventTracker.trackWithMessage(
            "rx_native_render",
            pOfferNative.unitId,
            mTemplateId,
            pOfferNative.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(pOfferNative.unitId),
            null
        )
    }

    fun reportRenderSuccess(pOfferNative: OfferNative, pView: View) {
        EventTracker.trackWithMessage(
            "rx_native_render_success",
            pOfferNative.unitId,
            mTemplateId,
            pOfferNative.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(pOfferNative.unitId),
            null
        )
        // The host receives the rendered view only after the success event has been sent.
        eventListener?.onRenderSuccess(pView)
    }

    fun reportRenderFailure(pOfferNative: OfferNative, pAdInfo: RXAdInfo, pError: RXError) {
        EventTracker.trackWithMessage(
            "rx_native_render_failure",
            pOfferNative.unitId,
            mTemplateId,
            pOfferNative.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(pOfferNative.unitId),
            null
        )
        eventListener?.onRenderFail(pAdInfo, pError)
    }

    /**
     * 没有 Offer 时的渲染失败上报，offerId 记为空串。
     */
    fun reportRenderFailureWithoutOffer(pAdInfo: RXAdInfo, pError: RXError) {
        EventTracker.trackWithMessage(
            "rx_native_render_failure",
            pAdInfo.unitId,
            mTemplateId,
            "",
            requestId,
            RequestTimesRepository.getRequestTimes(pAdInfo.unitId),
            null
        )
        eventListener?.onRenderFail(pAdInfo, pError)
    }

    fun reportShow(pOfferNative: OfferNative, pAdInfo: RXAdInfo) {
        EventTracker.trackWithMessage(
            "rx_native_show",
            pOfferNative.unitId,
            mTemplateId,
            pOfferNative.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(pOfferNative.unitId),
            null
        )
        // After the show event the steps run in this order: host callback, impression URLs,
        // repository removal, resource update. Impression URLs have no once-only guard, so each
        // reportShow call fires them again.
        eventListener?.onAdShow(pAdInfo)
        reportImpressionUrls(pOfferNative)
        markShown(pOfferNative)
        OfferResourceRepository.instance.updateOfferResource(pOfferNative)
    }

    fun reportClose(pOfferNative: OfferNative, pAdInfo: RXAdInfo) {
        EventTracker.trackWithMessage(
            "rx_native_close",
            pOfferNative.unitId,
            mTemplateId,
            pOfferNative.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(pOfferNative.unitId),
            null
        )
        eventListener?.onAdClose(pAdInfo)
    }

    /**
     * 上报点击并回调 onAdClick，随后交给 [ClickManager] 处理跳转，最后上报 notice 链接。
     */
    fun reportClick(pOfferNative: OfferNative, pAdInfo: RXAdInfo) {
        EventTracker.track(
            "rx_native_click",
            pOfferNative.unitId,
            mTemplateId,
            pOfferNative.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(pOfferNative.unitId),
            mapOf(
                "jump_url" to pOfferNative.clickUrl,
                "open_type" to pOfferNative.openType
            )
        )
        eventListener?.onAdClick(pAdInfo)

        // A new ClickManager is built for the offer's unit on every click; jump outcomes go to
        // NativeJumpListener, which tags them with this tracker's ids.
        val clickManager = ClickManager(pOfferNative.unitId)
        val jumpListener = NativeJumpListener(pOfferNative, this)
        clickManager.handleClick(pOfferNative, jumpListener, object : ClickJumpCallback {
            // Reaching the play limit is forwarded as onGameStart, and a successful interactive
            // show as onGameShow; both do nothing when no game listener is set.
            override fun onPlayMaxTimes(gameId: String, max: Int) {
                gameListener?.onGameStart(pAdInfo)
            }

            override fun onInteractiveShowSuccess() {
                gameListener?.onGameShow(pAdInfo)
            }
        })
        // Called once handleClick returns, without waiting on or checking any jump callback.
        reportClickNotices(pOfferNative)
    }

    /**
     * 上报 notice 埋点并请求下发的所有 notice URL，每个实例只执行一次。
     */
    private fun reportClickNotices(offer: OfferNative) {
        try {
            if (!clickTracked) {
                // The notice event is sent before noticeUrl is parsed, so it goes out even when
                // the URL list is malformed.
                EventTracker.track(
                    "rx_native_notice",
                    offer.unitId,
                    mTemplateId,
                    offer.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(offer.unitId),
                    mapOf(
                        "jump_url" to offer.clickUrl,
                        "open_type" to offer.openType
                    )
                )

                // noticeUrl must be a JSON array; for example ["u1","u2"] makes two reportUrl
                // calls. A parse error stops the loop, URLs already fired stay reported, and the
                // catch still marks notices as done.
                val jsonArray = JSONArray(offer.noticeUrl)
                for (i in 0 until jsonArray.length()) {
                    val url = jsonArray.getString(i)
                    RXLogUtil.d("on track click $url")
                    UrlTrackUtil.reportUrl(url)
                }
                clickTracked = true
            }
        } catch (_: JSONException) {
            clickTracked = true
        }
    }

    private fun reportImpressionUrls(offer: OfferNative) {
        try {
            // A malformed impressionUrl is ignored without any event; URLs before a failing
            // element have already been reported.
            val jsonArray = JSONArray(offer.impressionUrl)
            for (i in 0 until jsonArray.length()) {
                val url = jsonArray.getString(i)
                RXLogUtil.d("on track impress $url")
                UrlTrackUtil.reportUrl(url)
            }
        } catch (_: JSONException) {
        }
    }

    /**
     * Native 跳转上报的监听实现体
     */
    class NativeJumpListener(
        private val offer: OfferNative,
        private val eventTracker: NativeAdTracker
    ) : ClickJumpListener {

        /**
         * As a nested class it reads the outer tracker's private requestId and mTemplateId through
         * the reference it holds, so every jump event carries the same ids as the click event.
         * Start is only logged.
         */
        override fun onStart(clickInfo: ClickInfo?) {
            RXLogUtil.d("click onStart")
        }

        /**
         * Failure events add errorInfo's message as reason, and both success events leave it out.
         * unique_id comes from the click info and may be null.
         */
        override fun onJump2TargetFailure(clickInfo: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onJump2TargetFailure")
            EventTracker.track(
                "rx_native_jump_target_failure",
                offer.unitId,
                eventTracker.mTemplateId,
                offer.offerId,
                eventTracker.requestId,
                RequestTimesRepository.getRequestTimes(offer.unitId),
                mapOf(
                    "jump_url" to offer.clickUrl,
                    "open_type" to offer.openType,
                    "unique_id" to clickInfo?.adInfo?.uniqueId,
                    "reason" to errorInfo?.errorMessage
                )
            )
        }

        override fun onJump2TargetSuccess(clickInfo: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onJump2TargetSuccess")
            EventTracker.track(
                "rx_native_jump_target_success",
                offer.unitId,
                eventTracker.mTemplateId,
                offer.offerId,
                eventTracker.requestId,
                RequestTimesRepository.getRequestTimes(offer.unitId),
                mapOf(
                    "jump_url" to offer.clickUrl,
                    "open_type" to offer.openType,
                    "unique_id" to clickInfo?.adInfo?.uniqueId
                )
            )
        }

        /**
         * These events cover the overall click jump, sent as rx_native_jump_success or
         * rx_native_jump_failure; they are separate from the jump-target pair above.
         */
        override fun onClickJumpFailure(clickInfo: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onClickJumpFailure")
            EventTracker.track(
                "rx_native_jump_failure",
                offer.unitId,
                eventTracker.mTemplateId,
                offer.offerId,
                eventTracker.requestId,
                RequestTimesRepository.getRequestTimes(offer.unitId),
                mapOf(
                    "jump_url" to offer.clickUrl,
                    "open_type" to offer.openType,
                    "unique_id" to clickInfo?.adInfo?.uniqueId,
                    "reason" to errorInfo?.errorMessage
                )
            )
        }

        override fun onClickJumpSuccess(clickInfo: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onClickJumpSuccess")
            EventTracker.track(
                "rx_native_jump_success",
                offer.unitId,
                eventTracker.mTemplateId,
                offer.offerId,
                eventTracker.requestId,
                RequestTimesRepository.getRequestTimes(offer.unitId),
                mapOf(
                    "jump_url" to offer.clickUrl,
                    "open_type" to offer.openType,
                    "unique_id" to clickInfo?.adInfo?.uniqueId
                )
            )
        }
    }

}
