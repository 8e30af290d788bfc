/*
 * Publisher-facing interstitial ad for one unit id. On creation it registers itself in
 * InterstitialRegistry so the activity can find it, and it owns the InterstitialAdCallback that
 * relays events to the publisher. isReady and show share checkReady, which judges the current
 * cache entry and passes its verdict to a callback that feeds event tracking. show then either
 * starts RXInterstitialActivity or reports a cache-null failure, and release removes the registry
 * entry.
 */
package com.alrebex.interstitial

import android.content.Intent

import com.alrebex.AppContext
import com.alrebex.RXError
import com.alrebex.cache.database.repository.InterstitialRepository
import com.alrebex.core.AdUnitConfig
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXGameListener
import com.alrebex.out.interstitial.RXInterstitialAd
import com.alrebex.out.interstitial.RXInterstitialEventListener
import com.alrebex.playercommon.business.VideoSourceChecker
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.AdViewUtils

internal class RXInterstitialAdImpl(unitId: String, callbackInfo: RXAdInfo,pcm:Double) : AdUnitConfig(unitId), RXInterstitialAd {

    private val interstitialUnitId:String = unitId
    override fun adType(): Int {
        return 287
    }

    init {
        // The entry is keyed by unit id so RXInterstitialActivity can look this instance up;
        // release removes it again.
        InterstitialRegistry.register(unitId, this)
    }

    override fun isReady(): Boolean {
        return checkReady { ready, requestId, offerId, reason ->
            reportIsReady(
                isSdk = false,
                offerId = offerId,
                requestId = requestId,
                isReady = ready,
                reason = reason
            )
        }
    }

    override fun release() {
        InterstitialRegistry.unregister(interstitialUnitId)
    }

    override fun setInterstitialEventListener(listener: RXInterstitialEventListener) {
        adHandler.setEventListener(listener)
    }

    override fun setRXGameListener(listener: RXGameListener) {
        adHandler.setGameListener(listener)
    }

    private fun reportIsReady(
        isSdk: Boolean,
        offerId: String,
        requestId: String,
        isReady: Boolean,
        reason: String
    ) {
        // isSdk separates the check made inside show from a direct isReady call, so the two are
        // tracked under different event names.
        val eventName = if (isSdk) {
            "rx_inter_sdk_isReady"
        } else {
            "rx_inter_isReady"
        }
        val params = hashMapOf<String, Any?>().apply {
            put("isReady", isReady)
            // The reason is empty exactly when the offer is ready, so ready reports carry no
            // reason.
            if (reason.isNotEmpty()) {
                put("reason", reason)
            }
        }
        EventTracker.track(eventName, interstitialUnitId, getTemplate().templateId
                .toString(), offerId, requestId, cacheCount(), params)
    }

    private fun checkReady(
        onResult: (
            ready: Boolean,
            requestId: String,
            offerId: String,
            reason: String
        ) -> Unit
    ): Boolean {
        // Starts as ready with empty ids. When no cache entry exists, the ids stay empty in the
        // report.
        var ready = true
        var requestId = ""
        var offerId = ""
        var reason = ""

        val cache = InterstitialRepository.getInterstitialByUnitId(interstitialUnitId)
        if (cache == null) {
            ready = false
            reason = "cache ad is null"
        } else {
            offerId = cache.offerId
            requestId = cache.requestId

            // Decision order: if the template and image allow close, readiness depends only on the
            // video being cached. Otherwise an empty image fails and any other offer is ready. For
            // example, close not allowed with an empty image URL gives ready false and the reason
            // image null.
            ready = when {
                AdViewUtils.isCloseAllowed(
                    getTemplate().templateId,
                    cache.image
                ) -> {
                    val videoOk = VideoSourceChecker.isCached(
                        AppContext.getInstance().context,
                        cache.videoUrl
                    )
                    if (!videoOk) reason = "video source not ready"
                    videoOk
                }
                cache.image.isEmpty() -> {
                    reason = "image null"
                    false
                }
                else -> true
            }
        }

        // The callback runs synchronously on every path, before the result is returned.
        onResult(ready, requestId, offerId, reason)
        return ready
    }

    /**
     * Built from the unit's setting at construction. The activity reaches it through the registry
     * as ad.adHandler.
     */
    val adHandler: InterstitialAdCallback = InterstitialAdCallback(callbackInfo, getSetting(),pcm)

    val adInfo: RXAdInfo = callbackInfo


    override fun show() {
        // Readiness is checked again at show time, from the current cache.
        checkReady { ready, requestId, offerId, reason ->
            val templateId = getTemplate().templateId.toString()

            EventTracker.track("rx_show_inter", interstitialUnitId, templateId, offerId, requestId, cacheCount())

            reportIsReady(
                isSdk = true,
                offerId = offerId,
                requestId = requestId,
                isReady = ready,
                reason = reason
            )

            if (ready) {
                val ctx = AppContext.getInstance().context
                val intent = Intent(ctx, RXInterstitialActivity::class.java).apply {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // non-activity context. The unit id travels as the unit_id extra.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("unit_id", interstitialUnitId)
                }
                ctx.startActivity(intent)

                // Success here only means the activity was launched; the real show result comes
                // later from the image load in the activity.
                EventTracker.track("rx_show_inter_success", interstitialUnitId, templateId, offerId, requestId, cacheCount())
            } else {
                // Every not-ready case, including a missing video source, reaches the listener as
                // CACHE_NULL. The specific reason goes only to the failure event.
                adHandler.onShowFailure(null, RXError.CACHE_NULL)

                EventTracker.track("rx_show_inter_failure", interstitialUnitId, templateId, offerId, requestId, cacheCount(), reason)
            }
        }
    }
}
