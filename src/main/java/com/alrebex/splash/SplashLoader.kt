/*
 * Loads one splash ad for a unit and reports the outcome to the listener. reload starts each
 * attempt: it either serves a stored offer or asks the server and starts a timer of
 * timeoutSeconds. Success, failure and timeout share a load state kept by the base class (3
 * requesting, 1 loaded, 2 failed) and the completed flag. A timeout sets completed, so a later
 * image load or failure from the same attempt no longer reaches the listener. The listener's
 * success comes only after the offer image has been preloaded, not when the offer arrives.
 */
package com.alrebex.splash

import com.alrebex.AppContext
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.repository.SplashRepository
import com.alrebex.core.AdRequestUnit
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.rcommonlib.ext.preloadImage
import com.alrebex.rcommonlib.tools.AsyncRunner
import com.alrebex.tools.eventagent.EventTracker
import java.util.concurrent.atomic.AtomicBoolean

class SplashLoader(
    private val unitId: String,
    private val timeoutSeconds: Int = 5,
    bidFloor : Double,
    private val listener: RXSdkAd.RXSplashAdListener
) : AdRequestUnit(unitId, bidFloor) {

    override fun adType(): Int = 3

    private val completed = AtomicBoolean(false)

    private val adInfo: RXAdInfo by lazy {
        RXAdInfo(unitId)
    }

    private var sessionId: String? = null
    override fun reload() {
        super.reload()

        // Each attempt gets a new session id, so every event tracked for this attempt carries the
        // same id.
        sessionId = generateRequestId()
        EventTracker.track("rx_load_splash", unitId, getTemplate().templateId.toString(), null, sessionId, cacheCount())
        // Clears a timeout flag left by an earlier attempt; otherwise this attempt's success and
        // failure callbacks would be suppressed.
        completed.set(false)

        if (!RXSDK.isInitialized()) {
            reportFailure(RXError.NOT_INITIALIZED)
            return
        }

        // State 3: a request is in progress, 1: loaded, 2: failed
        if (getLoadCount() == 3) {
            // Calls the listener directly instead of reportFailure, so the running request keeps
            // state 3 and its timer.
            listener.failure(adInfo, RXError.AD_REQUESTING)
            EventTracker.track("rx_load_splash_failure", unitId, getTemplate().templateId.toString(), null, sessionId, cacheCount(), linkedMapOf<String, Any>("reason" to RXError.AD_REQUESTING.toString()))
            return
        }

        setLoadCount(3)

        // A stored offer is used without a network call and without starting the timer.
        val cached = SplashRepository.getEffectiveOffer(getSetting(), unitId)
        if (cached != null) {
            onLoadSuccess(cached, true)
        } else {
            requestFromServer()
            // With the default of 5 seconds, the timer is set to 5000 ms.
            scheduleLoad(timeoutSeconds * 1000L)
        }
    }



    override fun onDataReceived(what: String, json: String) {
        val splash = OfferSplash.build(unitId, json)
        // A response that cannot be built into an offer counts as a failed load; nothing is
        // stored.
        if (splash == null) {
            reportFailure(RXError.AD_ERROR_OFFER)
            return
        }
        SplashRepository.addOrUpdateOffer(splash)
        onLoadSuccess(splash)
    }

    private fun onLoadSuccess(offer: OfferSplash, cache: Boolean = false) {
        cancelLoadTimer()
        // State 1 comes before the image preload, so a timeout check in resetLoadCount no longer
        // fires for this attempt.
        setLoadCount(1)

        AsyncRunner.execute { preloadSplashImage(offer) }

        EventTracker.track("rx_load_splash_success", unitId, getTemplate().templateId.toString(), offer.offerId, sessionId, cacheCount(), linkedMapOf<String, Any>("is_cache" to cache))

    }

    override fun resetLoadCount() {
        // Only an attempt still at state 3 (or not started) counts as timed out; loaded or failed
        // attempts are left alone.
        if (getLoadCount() != 1 && getLoadCount() != 2) {
            // Setting completed first stops the image callback and reportFailure from calling the
            // listener after the timeout.
            completed.set(true)
            super.resetLoadCount()
            listener.timeout(adInfo)
            EventTracker.track("rx_load_splash_timeout", unitId, getTemplate().templateId.toString(), null, sessionId, cacheCount(), linkedMapOf<String, Any>("reason" to "Ad Load Timeout"))
        }
    }

    override fun onError(what: String, error: RXError) {
        reportFailure(error)
    }

    private fun reportFailure(error: RXError) {
        cancelLoadTimer()
        setLoadCount(2)
        // After a timeout the listener has already heard about this attempt, so only the event is
        // tracked.
        if (!completed.get()) {
            listener.failure(adInfo, error)
        }
        EventTracker.track("rx_load_splash_failure", unitId, getTemplate().templateId.toString(), null, sessionId, cacheCount(), linkedMapOf<String, Any>("reason" to error.toString()))
    }

    private fun preloadSplashImage(offer: OfferSplash) {
        preloadImage(offer.preloadImageUrl, AppContext.getInstance().getContext()) {
            // The image may finish after a timeout; in that case no success is reported.
            if (completed.get()) return@preloadImage
            applyOfferPrice(adInfo, offer)
            // sessionId is assigned at the start of reload, which comes before any preload.
            listener.success(adInfo, SplashAdImpl(this.unitId, this.sessionId!!))
        }
    }

}
