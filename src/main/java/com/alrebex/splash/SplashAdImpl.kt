/*
 * Splash ad unit that takes an offer from the local splash repository and builds a view for it.
 * The offer is held in splashOffer, and view events go through a lazily created relay that also
 * holds the caller's listeners. isReady() both checks for an offer and stores it, and
 * getSplashView() calls it first, then reads that field. Each readiness check and view request is
 * sent to EventTracker with the template id, request id and cache count.
 */
package com.alrebex.splash

import android.app.Activity
import android.view.View
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.repository.SplashRepository
import com.alrebex.core.AdUnitConfig
import com.alrebex.out.RXGameListener
import com.alrebex.out.splash.RXSplashAd
import com.alrebex.out.splash.RXSplashEventListener
import com.alrebex.tools.eventagent.EventTracker

class SplashAdImpl(unitId: String, private val requestId: String) : AdUnitConfig(unitId), RXSplashAd {
    /**
     * Created on first use, so the view and both listener setters share one relay instance.
     */
    private val handler: Lazy<SplashEventRelay> = lazy { SplashEventRelay() }
    private var splashOffer: OfferSplash? = null
    private val unitId2 = unitId

    private fun getHandler() = handler.value

    override fun adType(): Int = 3

    override fun getSplashView(activity: Activity): View? {
        val templateId = "${getTemplate().templateId}"
        EventTracker.track("rx_splash_getview", unitId2, templateId, null, requestId, cacheCount())
        // This call refreshes splashOffer, which is why the !! reads below hold while ready is
        // true.
        val ready = isReady()
        // 由就绪回调创建的视图
        var splashView: RXSplashView? = null
        if (ready) {
            val offerId = splashOffer!!.offerId
            val map = LinkedHashMap<String, Any>()
            map["isReady"] = ready
            EventTracker.track("rx_splash_sdk_ready", unitId2, templateId, offerId, requestId, cacheCount(), map)
            // The offer is stamped with the current template id before it reaches the relay, so
            // the relay sees the template actually used.
            getHandler().setOfferSplash(splashOffer!!.apply {
                this.templateId = "${getTemplate().templateId}"
            })
            getHandler().setRequestId(requestId)
            splashView = RXSplashView(getSetting(), getTemplate(), activity)
                .apply {
                    bindOffer(splashOffer!!)
                    renderView()
                    // The view gets the same relay on which setEventListener and setRXGameListener
                    // register listeners.
                    setEventListener(this@SplashAdImpl.getHandler())
                }
        } else {
            val map = LinkedHashMap<String, Any>()
            map["isReady"] = ready
            EventTracker.track("rx_splash_sdk_ready", unitId2, templateId, null, requestId, cacheCount(), map)
        }
        // With no offer the caller gets null and no view is built.
        return if (ready) {
            splashView
        } else null
    }


    override fun isReady(): Boolean {
        // Each call re-queries the repository and overwrites splashOffer, possibly with null or a
        // different offer.
        splashOffer = SplashRepository.getShowOffer(getSetting(), unitId2)
        val templateId = "${getTemplate().templateId}"
        if (splashOffer != null) {
                val offerId = splashOffer!!.offerId
                val map = LinkedHashMap<String, Any>()
                map["isReady"] = true
                EventTracker.track("rx_splash_ready", unitId2, templateId, offerId, requestId, cacheCount(), map)
            } else {
                val map = LinkedHashMap<String, Any>()
                map["isReady"] = false
                EventTracker.track("rx_splash_ready", unitId2, templateId, null, requestId, cacheCount(), map)
            }
        return splashOffer != null
    }

    override fun setEventListener(eventListener: RXSplashEventListener) {
        getHandler().setSplashEventListener(eventListener)
    }

    override fun setRXGameListener(listener: RXGameListener) {
        getHandler().setGameListener(listener)
    }
}
