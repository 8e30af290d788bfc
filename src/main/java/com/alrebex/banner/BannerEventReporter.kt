/*
 * Turns banner lifecycle moments (render, show, click, close and failure) into EventTracker events
 * and forwards them to an optional RXBannerEventListener. Every event carries the unit id,
 * template id, offer id, this reporter's request id and the unit's stored request count. Showing
 * also fires the offer's impression URLs, deletes the stored banner from BannerRepository and
 * updates its offer resource. A click is handed to ClickManager with two hooks. A private jump
 * listener reports each jump outcome, and a callback forwards game events to an optional
 * RXGameListener. Notice URLs fire at most once per reporter instance.
 */
package com.alrebex.banner

import android.view.View
import com.alrebex.RXError
import com.alrebex.adlibrary.web.WebViewFactory
import com.alrebex.adlibrary.web.webview.RBaseWebView
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.cache.database.repository.BannerRepository
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickJumpCallback
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.banner.RXBannerEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTrackUtil
import org.json.JSONArray
import org.json.JSONException

internal class BannerEventReporter(
    private val requestId: String,
    private val mTemplateId: String
) {

    /**
     * Both listeners stay null until their setters run; events are still tracked without them and
     * only the forwarding is skipped.
     */
    private var bannerListener: RXBannerEventListener? = null
    private var gameListener: RXGameListener? = null

    /**
     * Guards trackNoticeClick, so the notice event and notice URLs fire on the first click only,
     * while rx_banner_click is tracked on every click.
     */
    private var clickTracked = false

    // ── Public setters ────────────────────────────────────────────────────────

    fun setBannerListener(pEventListener: RXBannerEventListener) { this.bannerListener = pEventListener }
    fun setGameListener(listener: RXGameListener) { this.gameListener = listener }

    // ── Event reporting ───────────────────────────────────────────────────────

    fun reportRender(pOfferBanner: OfferBanner) {
        EventTracker.trackWithReason(
            "rx_banner_render", pOfferBanner.unitId, mTemplateId, pOfferBanner.offerId,
            requestId, queryIndex(pOfferBanner.unitId), null
        )
    }

    fun reportRenderSuccess(pOfferBanner: OfferBanner, pView: View) {
        EventTracker.trackWithReason(
            "rx_banner_render_success", pOfferBanner.unitId, mTemplateId, pOfferBanner.offerId,
            requestId, queryIndex(pOfferBanner.unitId), null
        )
        bannerListener?.onRenderSuccess(pView)
    }

    fun reportRenderFailure(pOfferBanner: OfferBanner, pAdInfo: RXAdInfo, pError: RXError) {
        // The event's unit id comes from the offer, but the request count is looked up with
        // pAdInfo's unit id.
        EventTracker.track(
            "rx_banner_render_failure", pOfferBanner.unitId, mTemplateId, pOfferBanner.offerId,
            requestId, queryIndex(pAdInfo.unitId), mutableMapOf<String, Any?>().apply {
                this["reason"] = pError.msg
            }
        )
        bannerListener?.onRenderFail(pAdInfo, pError)
    }

    fun reportShow(pOfferBanner: OfferBanner, pAdInfo: RXAdInfo) {
        // A banner with ad markup gets the adm event with the markup attached; any other banner
        // gets the plain show event. The listener and follow-up work run in both cases.
        if (pOfferBanner.adm.isNotEmpty()) {
            EventTracker.track(
                "rx_banner_adm_show", pOfferBanner.unitId, mTemplateId, pOfferBanner.offerId,
                requestId, queryIndex(pAdInfo.unitId), mutableMapOf<String, Any?>().apply {
                    this["adm"] = pOfferBanner.adm
                }
            )
        } else {
            EventTracker.trackWithReason(
                "rx_banner_show", pOfferBanner.unitId, mTemplateId, pOfferBanner.offerId,
                requestId, queryIndex(pAdInfo.unitId), null
            )
        }
        // The listener hears about the show first, then impression URLs fire, then the stored
        // banner is deleted and its resource updated.
        bannerListener?.onAdShow(pAdInfo)
        trackImpression(pOfferBanner)
        updateShowState(pOfferBanner)
        OfferResourceRepository.instance.updateOfferResource(pOfferBanner)
    }

    fun reportClick(pOfferBanner: OfferBanner, pAdInfo: RXAdInfo) {
        EventTracker.track(
            "rx_banner_click", pOfferBanner.unitId, mTemplateId, pOfferBanner.offerId,
            requestId, queryIndex(pOfferBanner.unitId), mutableMapOf<String, Any?>().apply {
                this["jump_url"] = pOfferBanner.clickUrl
                this["open_type"] = pOfferBanner.openType
            }
        )
        bannerListener?.onAdClick(pAdInfo)

        // A fresh ClickManager is built for each click, keyed by unit id. The jump listener holds
        // this reporter to read its request id and template id.
        ClickManager(pOfferBanner.unitId).handleClick(
            pOfferBanner,
            BannerJumpListener(pOfferBanner, this),
            object : ClickJumpCallback {
                // Only pAdInfo is forwarded; gameId and rewardAmount are not passed on.
                override fun onPlayMaxTimes(gameId: String, rewardAmount: Int) {
                    gameListener?.onGameStart(pAdInfo)
                }

                override fun onInteractiveShowSuccess() {
                    gameListener?.onGameShow(pAdInfo)
                }
            }
        )
        // Runs after the click has been handed off, so on later clicks only the per-click event
        // and the ClickManager handling remain.
        trackNoticeClick(pOfferBanner)
    }

    fun reportClose(pOfferBanner: OfferBanner, pAdInfo: RXAdInfo, webView: RBaseWebView?) {
        EventTracker.trackWithReason(
            "rx_banner_close", pOfferBanner.unitId, mTemplateId, pOfferBanner.offerId,
            requestId, queryIndex(pOfferBanner.unitId), null
        )
        // The web view is recycled before onAdClose. A null view skips recycling but still
        // notifies the listener.
        webView?.let { WebViewFactory.INSTANCE.recycleWebView(it) }
        bannerListener?.onAdClose(pAdInfo)
    }

    /**
     * Used when no offer exists, so the render-failure event has an empty offer id and both ids
     * come from pAdInfo.
     */
    fun reportFailure(pAdInfo: RXAdInfo, pError: RXError) {
        EventTracker.track(
            "rx_banner_render_failure", pAdInfo.unitId, mTemplateId, "",
            requestId, queryIndex(pAdInfo.unitId), mutableMapOf<String, Any?>().apply {
                this["reason"] = pError.msg
            }
        )
        bannerListener?.onRenderFail(pAdInfo, pError)
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun queryIndex(unitId: String): Int {
        // Reads the unit's request count from RequestTimesRepository; every event records this
        // value.
        return RequestTimesRepository.getRequestTimes(unitId)
    }

    private fun trackNoticeClick(banner: OfferBanner) {
        try {
            if (!clickTracked) {
                // The flag is set before the URLs are parsed, so a malformed noticeUrl still
                // counts as tracked and a later click does not retry it.
                clickTracked = true
                EventTracker.track(
                    "rx_banner_notice", banner.unitId, mTemplateId,
                    banner.offerId, requestId, queryIndex(banner.unitId),
                    mutableMapOf<String, Any?>().apply {
                        this["jump_url"] = banner.clickUrl
                        this["open_type"] = banner.openType
                    }
                )
                // noticeUrl is read as a JSON array string. If an element fails, the URLs before
                // it have already been reported and the JSONException is swallowed; if the array
                // itself fails to parse, none are reported.
                val urls = JSONArray(banner.noticeUrl)
                for (i in 0 until urls.length()) {
                    val url = urls.getString(i)
                    RXLogUtil.d("on track click $url")
                    UrlTrackUtil.reportUrl(url)
                }
            }
        } catch (e: JSONException) {
        }
    }

    private fun trackImpression(banner: OfferBanner) {
        try {
            // Impression URLs are parsed the same way but carry no once-only flag, so they fire on
            // every reportShow call.
            val urls = JSONArray(banner.impressionUrl)
            for (i in 0 until urls.length()) {
                val url = urls.getString(i)
                RXLogUtil.d("on track impress $url")
                UrlTrackUtil.reportUrl(url)
            }
        } catch (e: JSONException) {
        }
    }

    private fun updateShowState(banner: OfferBanner) {
        // Deletes the stored row matching both offer id and unit id, so a later cache lookup for
        // the unit cannot return this banner.
        BannerRepository.deleteBanner(banner.offerId, banner.unitId)
    }

    // ── Jump listener ─────────────────────────────────────────────────────────

    private class BannerJumpListener(
        private val banner: OfferBanner,
        private val reporter: BannerEventReporter
    ) : ClickJumpListener {

        /**
         * Only logs; no event is tracked when a jump starts.
         */
        override fun onStart(clickInfo: ClickInfo?) {
            RXLogUtil.d("click onStart")
        }

        /**
         * The unique id comes from the ClickInfo's ad info and is null when either is absent;
         * errorInfo is ignored on success.
         */
        override fun onJump2TargetSuccess(clickInfo: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onJump2TargetSuccess")
            EventTracker.track(
                "rx_banner_jump_target_success", banner.unitId, reporter.mTemplateId,
                banner.offerId, reporter.requestId, reporter.queryIndex(banner.unitId),
                mutableMapOf<String, Any?>().apply {
                    this["jump_url"] = banner.clickUrl
                    this["open_type"] = banner.openType
                    this["unique_id"] = clickInfo?.adInfo?.uniqueId
                }
            )
        }

        override fun onJump2TargetFailure(clickInfo: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onJump2TargetFailure")
            // The failure event adds errorInfo's message as the reason, which is null when no
            // error info arrives.
            EventTracker.track(
                "rx_banner_jump_target_failure", banner.unitId, reporter.mTemplateId,
                banner.offerId, reporter.requestId, reporter.queryIndex(banner.unitId),
                mutableMapOf<String, Any?>().apply {
                    this["jump_url"] = banner.clickUrl
                    this["open_type"] = banner.openType
                    this["unique_id"] = clickInfo?.adInfo?.uniqueId
                    this["reason"] = errorInfo?.errorMessage
                }
            )
        }

        override fun onClickJumpSuccess(clickInfo: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onClickJumpSuccess")
            // Tracked under rx_banner_jump_success, a name separate from the jump-target events
            // above.
            EventTracker.track(
                "rx_banner_jump_success", banner.unitId, reporter.mTemplateId,
                banner.offerId, reporter.requestId, reporter.queryIndex(banner.unitId),
                mutableMapOf<String, Any?>().apply {
                    this["jump_url"] = banner.clickUrl
                    this["open_type"] = banner.openType
                    this["unique_id"] = clickInfo?.adInfo?.uniqueId
                }
            )
        }

        override fun onClickJumpFailure(clickInfo: ClickInfo?, errorInfo: ClickInfo.ClickErrorInfo?) {
            RXLogUtil.d("click onClickJumpFailure")
            // Same fields as the jump-target failure, under the rx_banner_jump_failure name.
            EventTracker.track(
                "rx_banner_jump_failure", banner.unitId, reporter.mTemplateId,
                banner.offerId, reporter.requestId, reporter.queryIndex(banner.unitId),
                mutableMapOf<String, Any?>().apply {
                    this["jump_url"] = banner.clickUrl
                    this["open_type"] = banner.openType
                    this["unique_id"] = clickInfo?.adInfo?.uniqueId
                    this["reason"] = errorInfo?.errorMessage
                }
            )
        }
    }
}
