/*
 * Wraps one loaded native icon offer as the public ad object. It hands out the icon image, records
 * the impression once, and sends clicks through ClickManager. Every click outcome goes to a
 * NativeIconEventReporter, which tracks it and notifies whatever app listeners the two setters
 * supplied. A lazily built NativeIconResponseHandler can later swap in a different offer through
 * its callback. The first call to getIconResource or onImpression starts that handler with
 * scheduleShow, and release cancels it.
 */
package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.ClickManager
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.bean.ClickInfo.ClickErrorInfo
import com.alrebex.click2.listener.ClickJumpCallback
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.nativeicon.RXNativeIconAd
import com.alrebex.out.nativeicon.RXNativeIconEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTrackUtil
import org.json.JSONArray
import org.json.JSONException

class NativeIconAdImpl(private val requestId: String, mNativeIconInfo: OfferNativeIcon) : RXNativeIconAd {

    /**
     * Built from the unitId of whichever offer is current on first access, and kept for the life
     * of this object.
     */
    private val adInfo by lazy { RXAdInfo(nativeIconInfo.unitId) }

    private var nativeIconInfo : OfferNativeIcon = mNativeIconInfo

    /**
     * Never reset, so impression tracking and scheduleShow run at most once per instance,
     * whichever of getIconResource or onImpression comes first. Offers swapped in later get their
     * impression from the handler callback instead.
     */
    private var impressed: Boolean = false

    private val controller by lazy {
        NativeIconResponseHandler(
            nativeIconInfo,
            adInfo
        ).apply {
            // Order matters here. The refresh event is tracked while the reporter still holds its
            // older offer, although it carries the new image. Only then does the current offer
            // change, and the new offer gets its own impression. The reporter's copy of the offer
            // is resynced only when click runs.
            callback = { info ->
                eventReporter.onRefresh(adInfo, info.image)
                setNativeIconInfo(info)
                trackImpression(info)
                onShow(info)
            }
        }
    }

    /**
     * Starts with the constructor's offer and keeps a separate copy from nativeIconInfo.
     */
    private val eventReporter: NativeIconEventReporter = NativeIconEventReporter(requestId, nativeIconInfo)

    fun getNativeIconInfo(): OfferNativeIcon {
        return nativeIconInfo
    }

    private fun setNativeIconInfo(info: OfferNativeIcon) {

        nativeIconInfo = info
    }

    /**
     * Tracks the impression event first, then reads impressionUrl as a JSON array and reports each
     * entry, so a two-element array produces two reportUrl calls. If the string does not parse,
     * the event has still been tracked but no URL is reported.
     */
    fun trackImpression(mOfferNativeIcon: OfferNativeIcon) {
        try {
            EventTracker.track(
                "rx_native_icon_impression",
                mOfferNativeIcon.unitId,
                "",
                mOfferNativeIcon.offerId,
                mOfferNativeIcon.requestId,
                RequestTimesRepository.getRequestTimes(mOfferNativeIcon.unitId)
            )

            val impressionUrl = JSONArray(mOfferNativeIcon.impressionUrl)
            val count = impressionUrl.length()
            for (i in 0 until count) {
                val impUrl = impressionUrl.getString(i)
                RXLogUtil.d("on track impress $impUrl")
                UrlTrackUtil.reportUrl(impUrl)
            }
        } catch (e: JSONException) {

        }

    }

    /**
     * The reporter is first synced to the offer on screen, so notice, click and cache-deletion
     * events use the offer that was actually tapped. A different offer also re-arms the reporter's
     * once-only notice. A jump failure is reported as a show failure with AD_LOAD_TIMEOUT. A jump
     * success is reported as a show success. Target-jump results are only tracked.
     */
    override fun click() {

        eventReporter.setNativeIconInfo(nativeIconInfo)
        eventReporter.reportClick()

        ClickManager(nativeIconInfo.unitId).let { manager ->
            manager.handleClick(
                nativeIconInfo,
                object : ClickJumpListener {
                    // The show-failure report also deletes the cached offer and notifies the app's
                    // native icon listener.
                    override fun onClickJumpFailure(info: ClickInfo?, error: ClickErrorInfo?) {
                        eventReporter.onClickJumpFailure(info, error)
                        eventReporter.onAdShowFailure(adInfo, RXError.AD_LOAD_TIMEOUT)
                    }

                    override fun onClickJumpSuccess(info: ClickInfo?, error: ClickErrorInfo?) {
                        eventReporter.onClickJumpSuccess(info, error)
                        eventReporter.onAdShowSuccess(adInfo)
                    }

                    override fun onJump2TargetFailure(info: ClickInfo?, error: ClickErrorInfo?) {
                        eventReporter.onJump2TargetFailure(info, error)
                    }

                    override fun onJump2TargetSuccess(info: ClickInfo?, error: ClickErrorInfo?) {
                        eventReporter.onJump2TargetSuccess(info, error)
                    }

                    override fun onStart(info: ClickInfo?) {}
                },
                object : ClickJumpCallback {
                    override fun onAdClosed() {
                        eventReporter.onClosed(adInfo)
                    }

                    override fun onInteractiveShowSuccess() {
                        eventReporter.onGameShow(adInfo)
                    }

                    // Forwarded to the game listener as onGameStart.
                    override fun onPlayMaxTimes(gameId: String, times: Int) {
                        eventReporter.onGameStart(adInfo)
                    }

                    override fun onRewarded() {
                        eventReporter.onRewarded(adInfo)
                    }
                }
            )
        }
        // Called once handleClick returns, whichever outcome callback fires.
        controller.onClick()
    }

    /**
     * The first call counts as the impression. The returned image belongs to the current offer, so
     * it can change after a handler refresh.
     */
    override fun getIconResource(): String {

        if (!impressed) {
            impressed = true
            trackImpression(nativeIconInfo)
            controller.scheduleShow()
        }
        return nativeIconInfo.image
    }

    /**
     * Shares the impressed guard with getIconResource, so calling both still yields a single
     * impression.
     */
    override fun onImpression() {

        if (!impressed) {
            impressed = true
            trackImpression(nativeIconInfo)
            controller.scheduleShow()
        }
    }

    /**
     * If the controller was never used, this first builds it and then cancels it.
     */
    override fun release() {

        controller.cancel()
    }

    /**
     * Events raised before a listener is set reach EventTracker only.
     */
    override fun setRXGameListener(listener: RXGameListener) {

        eventReporter.setGameListener(listener)
    }

    override fun setRXNativeIconListener(pRXNativeIconEventListener: RXNativeIconEventListener) {

        eventReporter.setNativeIconListener(pRXNativeIconEventListener)
    }

}
