/*
 * The publisher-facing handle for one reward unit. At construction it registers itself in
 * ControllerRegistry under its unitId, which is how RXRewardVideoActivity finds it, and it builds
 * a RewardEventController from the unit's setting. Both isReady and show go through checkReady,
 * which looks at the cached offer and whether its video file is stored locally. Show then either
 * starts the activity with a unit_id extra or reports failure through the controller. release
 * removes the registry entry, and the listener setters pass straight through to the controller.
 */
package com.alrebex.reward

import android.content.Intent
import com.alrebex.AppContext
import com.alrebex.RXError
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.core.AdUnitConfig
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.reward.RXRewardVideoAd
import com.alrebex.out.reward.RXRewardVideoEventListener
import com.alrebex.playercommon.business.VideoSourceChecker
import com.alrebex.tools.eventagent.EventTracker

internal class RewardVideoAd(
    unitId: String, val callbackInfo: RXAdInfo, showId: Double
) : AdUnitConfig(unitId), RXRewardVideoAd {

    private val adUnitId = unitId
    private val eventController: RewardEventController

    /**
     * Written by setAlertText and by setAlertDialogText, and read by the activity when it builds
     * the close dialog. Null unless one of them has run.
     */
    private var alertText: String? = null

    init {
        ControllerRegistry.INSTANCE.registerController(unitId, this)
        eventController = RewardEventController(callbackInfo, getSetting(), showId)
    }

    /**
     * The activity reaches the controller through this property after finding this instance in the
     * registry.
     */
    val rewardController: RewardEventController
        get() = eventController

    fun setAlertText(text: String?) {
        alertText = text
    }

    fun getAlertText(): String? {
        return alertText
    }

    override fun adType(): Int {
        return 94
    }

    /**
     * Logged as the non-SDK ready event; show logs the SDK variant instead.
     */
    override fun isReady(): Boolean {
        return checkReady { isReady, requestId, offerId, reason ->
            trackReadyEvent(false, offerId, requestId, isReady, reason)
        }
    }

    override fun show() {
        // The show attempt is tracked before the ready result is known, so every call records one
        // rx_show_rv event.
        checkReady { isReady, requestId, offerId, reason ->
            EventTracker.trackEvent(
                "rx_show_rv", adUnitId, getTemplate().templateId.toString(), offerId, requestId, cacheCount()
            )
            trackReadyEvent(true, offerId, requestId, isReady, reason)
            if (isReady) {
                val context = AppContext.getInstance().getContext()
                Intent(context, RXRewardVideoActivity::class.java).also {
                    // Needed because the context comes from AppContext rather than an Activity,
                    // and starting an activity from a non-Activity context requires a new task.
                    it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    it.putExtra("unit_id", adUnitId)
                    context.startActivity(it)
                }
                EventTracker.trackEvent(
                    "rx_show_rv_success",
                    adUnitId,
                    getTemplate().templateId.toString(),
                    offerId,
                    requestId,
                    cacheCount()
                )
            } else {
                // A null offer is passed so the controller reports CACHE_NULL without removing any
                // cache entry.
                rewardController.onShowFailure(null, RXError.CACHE_NULL)
                EventTracker.trackEvent(
                    "rx_show_rv_failure",
                    adUnitId,
                    getTemplate().templateId.toString(),
                    offerId,
                    requestId,
                    cacheCount(),
                    reason
                )
            }
        }
    }

    private fun trackReadyEvent(
        isSdkEvent: Boolean, offerId: String, requestId: String, isReady: Boolean, reason: String
    ) {
        val eventName = if (isSdkEvent) "rx_rv_sdk_isReady" else "rx_rv_isReady"
        val params = HashMap<String, Any>()
        params["isReady"] = isReady
        // The reason is only attached when checkReady gave one, so ready results carry just the
        // isReady flag.
        if (reason.isNotEmpty()) {
            params["reason"] = reason
        }
        EventTracker.trackEventWithParams(
            eventName,
            adUnitId,
            getTemplate().templateId.toString(),
            offerId,
            requestId,
            cacheCount(),
            params
        )
    }

    /**
     * Ready only when an offer is cached and its video URL is already stored locally. With no
     * offer, the ids stay empty and the reason is "cache ad is null". With an offer whose video is
     * missing, the ids are filled and the reason is "video source not ready". The callback always
     * runs once before the result is returned.
     */
    private fun checkReady(callback: (isReady: Boolean, requestId: String, offerId: String, reason: String) -> Unit): Boolean {
        var isReady = false
        var reason = ""
        var offerId = ""
        var requestId = ""
        val offer = RewardVideoRepository.getRewardVideoByUnitId(adUnitId)
        if (offer != null) {
            requestId = offer.requestId
            offerId = offer.offerId
            val context = AppContext.getInstance().getContext()
            if (VideoSourceChecker.isCached(context, offer.videoUrl)) {
                isReady = true
            } else {
                reason = "video source not ready"
            }
        } else {
            reason = "cache ad is null"
        }
        callback(isReady, requestId, offerId, reason)
        return isReady
    }

    override fun release() {
        // After this the activity cannot find this ad by unitId.
        ControllerRegistry.INSTANCE.unregister(adUnitId)
    }

    override fun setAlertDialogText(text: String) {
        alertText = text
    }

    override fun setRXGameListener(listener: RXGameListener) {
        eventController.setGameListener(listener)
    }

    override fun setRewardVideoEventListener(listener: RXRewardVideoEventListener) {
        eventController.setEventListener(listener)
    }
}
