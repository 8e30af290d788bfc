/*
 * Wraps one native-icon offer as the public icon ad. getIconResource returns the image URL and
 * reports the impression. click throttles taps, then sends show and open-wall events. A lazily
 * built loader's callback copies a fresh impression URL and append params into the shared offer,
 * and passes the offer on to the dispatcher.
 */
package com.alrebex.ow.nativeicon

import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.out.RXAdInfo
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon
import com.alrebex.out.ow.nativeicon.RXOWNativeIconEventListener

class NativeIconAd(
    private val requestId: String,
    mNativeIconInfo: OfferOWNativeIcon
) : RXOWNativeIcon {

    var offerInfo = mNativeIconInfo
        private set
    private var clickIntervalMs = 2_000L
    private var iconLoaded = false
    private var lastClickTime: Long = 0
    private val adInfo by lazy {
        RXAdInfo(offerInfo.unitId)
    }
    
    private val adImpl by lazy {
        // Because this is lazy, the callback can use tracker even though tracker is declared
        // below, since the loader is first built in click or release.
        OWNativeIconLoader(offerInfo, adInfo) { newOfferInfo ->
            offerInfo.offerWallImpressionUrl = newOfferInfo.offerWallImpressionUrl
            offerInfo.appendParams = newOfferInfo.appendParams
            tracker.setNativeIconInfo(offerInfo)
        }
    }

    private var tracker = NativeIconEventDispatcher(requestId, offerInfo)

    override fun setRXOWNativeIconListener(pRXNativeIconEventListener: RXOWNativeIconEventListener) {
        tracker.setListener(pRXNativeIconEventListener)
    }
    
    override fun getIconResource(): String {
        // The impression is reported once per ad object, on the first icon request.
        if(!iconLoaded) {
            iconLoaded = true
            tracker.reportImpression()
        }
        return offerInfo.imageUrl
    }

    override fun click() {
        val warpTime = System.currentTimeMillis()
        // Example: with the last click at 10_000, a tap at 11_500 is dropped because 1_500 is not
        // over 2_000; lastClickTime starts at 0, so the first tap passes.
        if (warpTime - lastClickTime > clickIntervalMs) {
            lastClickTime = warpTime
            tracker.onAdShowSuccess(adInfo)
            tracker.openOfferWall()
            adImpl.reload()
        }
    }

    override fun release() {
        adImpl.release()
    }
}
