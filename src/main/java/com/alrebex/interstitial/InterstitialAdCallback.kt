/*
 * Connects the shared playback controller to the publisher's interstitial listener. Each override
 * first runs the base controller's handling, then forwards the matching show, click, failure or
 * close event with the stored ad info. Show success and show failure also take the offer's video
 * out of the interstitial cache. A close may first pass through the engine's on-close step.
 */
package com.alrebex.interstitial

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.InterstitialRepository
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.interstitial.RXInterstitialEventListener
import com.alrebex.playercommon.business.BaseBusinessController

internal class InterstitialAdCallback(private val adInfo: RXAdInfo, setting: Setting,pcm: Double) : BaseBusinessController(adInfo, setting,pcm) {

    /**
     * Null until setEventListener is called, and every call on it is a safe call, so events raised
     * before then reach no listener.
     */
    private var eventListener: RXInterstitialEventListener? = null
    override fun handleClick(offerVideo: OfferVideo?, completion: () -> Unit) {
        super.handleClick(offerVideo, completion)
        eventListener?.onAdClick(adInfo)
    }

    override fun onShowFailure(offerVideo: OfferVideo?, adError: RXError) {
        super.onShowFailure(offerVideo, adError)
        eventListener?.onAdShowFail(adInfo, adError)
        // A failure with no offer, as raised when the cache is empty, has nothing to evict.
        if (offerVideo != null) {
            InterstitialRepository.removeVideoCache(offerVideo)
        }

    }

    fun setEventListener(listener: RXInterstitialEventListener) {
        eventListener = listener
    }


    override fun onClose(offerVideo: OfferVideo?) {
        if (isCloseReady()) {
            // The base close and the listener close run only when doNext reports closed as false,
            // or when forceClose is invoked.
            engine.showOnClose(doNext = { closed ->
                if (!closed) {
                    super.onClose(offerVideo)
                    eventListener?.onAdClose(adInfo)
                }
            }, forceClose = {
                super.onClose(offerVideo)
                eventListener?.onAdClose(adInfo)
            })
        } else {
            super.onClose(offerVideo)
            eventListener?.onAdClose(adInfo)
        }
    }

    /**
     * Interstitials grant no reward.
     */
    override fun isRewarded(): Boolean {
        return false
    }

    override fun onShowSuccess(offerVideo: OfferVideo?) {
        super.onShowSuccess(offerVideo)
        eventListener?.onAdShow(adInfo)
        // Once shown, the offer is taken out of the interstitial cache and its resource record is
        // updated.
        InterstitialRepository.removeVideoCache(offerVideo)
        OfferResourceRepository.instance.updateOfferResource(offerVideo)
    }

}
