/*
 * Turns native icon events into EventTracker records, each tagged with the stored offer's unit id,
 * offer id, this reporter's request id and the unit's request count. Most events are then
 * forwarded to the app's native icon listener or game listener, if one is set. The game events are
 * forwarded only and never tracked. NativeIconAdImpl drives this class and calls setNativeIconInfo
 * before reportClick, so click-time events describe the clicked offer. Both show success and show
 * failure remove the offer from NativeIconRepository.
 */
package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.repository.NativeIconRepository
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.bean.ClickInfo.ClickErrorInfo
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.nativeicon.RXNativeIconEventListener
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.UrlTrackUtil
import org.json.JSONArray
import org.json.JSONException

class NativeIconEventReporter(private val requestId: String, mNativeIconInfo: OfferNativeIcon) : RXNativeIconEventListener, ClickJumpListener, RXGameListener {

    /**
     * Both listeners stay null until their setters run, and every forward uses ?., so unset
     * listeners are skipped silently.
     */
    private var nativeIconListener: RXNativeIconEventListener? = null
    private var gameListener: RXGameListener? = null
    /**
     * Every tracked field is read from this offer, not from the RXAdInfo that callers pass in.
     */
    private var nativeIconInfo: OfferNativeIcon = mNativeIconInfo
    /**
     * True once the notice has been handled for the current offer. setNativeIconInfo clears it
     * only when a different offer arrives.
     */
    private var reported: Boolean = false

    /**
     * Tracks the notice event with jump url and open type, then reports each entry of the
     * noticeUrl JSON array. The flag is set only after every URL is sent. A JSONException sets it
     * as well, so a malformed list is not retried and the notice event is not tracked again.
     */
    private fun reportNotice(noticeInfo: OfferNativeIcon) {
        try {
            if (!reported) {
                EventTracker.track(
                    "rx_native_icon_notice",
                    noticeInfo.unitId,
                    "",
                    noticeInfo.offerId,
                    requestId,
                    RequestTimesRepository.getRequestTimes(noticeInfo.unitId),
                    mapOf("jump_url" to noticeInfo.clickUrl, "open_type" to noticeInfo.openType)
                )
                val noticeUrl = JSONArray(noticeInfo.noticeUrl)
                val count = noticeUrl.length()
                for (i in 0 until count) {
                    val notUrl = noticeUrl.getString(i)
                    RXLogUtil.d("on track click $notUrl")
                    UrlTrackUtil.reportUrl(notUrl)
                }
                reported = true
            }
        } catch (e: JSONException) {
            RXLogUtil.d("notice url parse failed: ${e.message}")
            reported = true
        }
    }

    /**
     * The notice goes out at most once per offer, but click_to_show is tracked on every call. Two
     * clicks on the same offer give one notice and two click_to_show events.
     */
    fun reportClick() {
        reportNotice(nativeIconInfo)
        EventTracker.track(
            "rx_native_icon_click_to_show",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            null as String?
        )
    }

    /**
     * The flag is reset only when the new offer is unequal under OfferNativeIcon's equals. Passing
     * the same offer again therefore keeps the notice from repeating.
     */
    fun setNativeIconInfo(pNativeIconInfo: OfferNativeIcon) {

        if (pNativeIconInfo != nativeIconInfo) {
            reported = false
        }
        nativeIconInfo = pNativeIconInfo
    }

    fun setGameListener(listener: RXGameListener) {

        gameListener = listener
    }

    fun setNativeIconListener(pListener: RXNativeIconEventListener) {

        nativeIconListener = pListener
    }

    /**
     * Tracks the error text as the reason. The offer is deleted from the cache by offerId and
     * unitId before the listener hears of the failure.
     */
    override fun onAdShowFailure(adInfo: RXAdInfo, adError: RXError) {

        EventTracker.track(
            "rx_native_icon_click_to_show_failure",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            mapOf("reason" to adError.toString())
        )

        NativeIconRepository.deleteNativeIcon(nativeIconInfo.offerId, nativeIconInfo.unitId)

        nativeIconListener?.onAdShowFailure(adInfo, adError)
    }

    /**
     * The offer leaves the cache before the listener is notified. OfferResourceRepository is
     * updated last, after the listener call returns.
     */
    override fun onAdShowSuccess(adInfo: RXAdInfo) {

        EventTracker.track(
            "rx_native_icon_click_to_show_success",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId)
        )

        NativeIconRepository.deleteNativeIcon(nativeIconInfo.offerId, nativeIconInfo.unitId)

        nativeIconListener?.onAdShowSuccess(adInfo)
        OfferResourceRepository.instance.updateOfferResource(nativeIconInfo)
    }

    /**
     * A null ClickInfo or error only puts null values into the map; it does not skip the event.
     */
    override fun onClickJumpFailure(info: ClickInfo?, error: ClickErrorInfo?) {

        RXLogUtil.d("click onClickJumpFailure")
        EventTracker.track(
            "rx_native_icon_jump_failure",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            mapOf("jump_url" to nativeIconInfo.clickUrl, "open_type" to nativeIconInfo.openType, "unique_id" to info?.adInfo?.uniqueId, "reason" to error?.errorMessage)
        )
    }

    /**
     * Same fields as the failure event, without a reason.
     */
    override fun onClickJumpSuccess(info: ClickInfo?, error: ClickErrorInfo?) {

        RXLogUtil.d("click onClickJumpSuccess")
        EventTracker.track(
            "rx_native_icon_jump_success",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            mapOf("jump_url" to nativeIconInfo.clickUrl, "open_type" to nativeIconInfo.openType, "unique_id" to info?.adInfo?.uniqueId)
        )
    }

    /**
     * Tracked first, then forwarded to the native icon listener.
     */
    override fun onClosed(adInfo: RXAdInfo) {

        EventTracker.track(
            "rx_native_icon_on_close",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            null as String?
        )
        nativeIconListener?.onClosed(adInfo)
    }

    /**
     * The game events are forwarded without any EventTracker record.
     */
    override fun onGameShow(adInfo: RXAdInfo) {

        gameListener?.onGameShow(adInfo)
    }

    override fun onGameStart(adInfo: RXAdInfo) {

        gameListener?.onGameStart(adInfo)
    }

    /**
     * Records a failure to reach the final target, using the same fields as onClickJumpFailure.
     */
    override fun onJump2TargetFailure(info: ClickInfo?, error: ClickErrorInfo?) {

        RXLogUtil.d("click onJump2TargetFailure")
        EventTracker.track(
            "rx_native_icon_jump_target_failure",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            mapOf("jump_url" to nativeIconInfo.clickUrl, "open_type" to nativeIconInfo.openType, "unique_id" to info?.adInfo?.uniqueId, "reason" to error?.errorMessage)
        )
    }

    /**
     * Same fields as the jump-target failure, without a reason.
     */
    override fun onJump2TargetSuccess(info: ClickInfo?, error: ClickErrorInfo?) {

        RXLogUtil.d("click onJump2TargetSuccess")
        EventTracker.track(
            "rx_native_icon_jump_target_success",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            mapOf("jump_url" to nativeIconInfo.clickUrl, "open_type" to nativeIconInfo.openType, "unique_id" to info?.adInfo?.uniqueId)
        )
    }

    /**
     * The ids come from the stored offer, while imgUrl comes from the caller. During a refresh
     * these can belong to different offers.
     */
    override fun onRefresh(adInfo: RXAdInfo, imgUrl: String) {

        EventTracker.track(
            "rx_native_icon_on_refresh",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            null as String?
        )
        nativeIconListener?.onRefresh(adInfo, imgUrl)
    }

    /**
     * Tracked first, then forwarded to the native icon listener.
     */
    override fun onRewarded(adInfo: RXAdInfo) {

        EventTracker.track(
            "rx_native_icon_on_reward",
            nativeIconInfo.unitId,
            "",
            nativeIconInfo.offerId,
            requestId,
            RequestTimesRepository.getRequestTimes(nativeIconInfo.unitId),
            null as String?
        )
        nativeIconListener?.onRewarded(adInfo)
    }

    /**
     * Start of a click needs no event.
     */
    override fun onStart(info: ClickInfo?) {}

}
