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

    private var eventListener: RXInterstitialEventListener? = null
    override fun handleClick(offerVideo: OfferVideo?, completion: () -> Unit) {
        super.handleClick(offerVideo, completion)
        eventListener?.onAdClick(adInfo)
    }

    override fun handleShowFail(offerVideo: OfferVideo?, adError: RXError) {
        super.handleShowFail(offerVideo, adError)
        eventListener?.onAdShowFail(adInfo, adError)
        if (offerVideo != null) {
            InterstitialRepository.removeVideoCache(offerVideo)
        }

    }

    fun setEventListener(listener: RXInterstitialEventListener) {
        eventListener = listener
    }


    override fun handleClose(offerVideo: OfferVideo?) {
        if (isEndCardEnabled()) {
            endCardHandler().confirmClose(doNext = { closed ->
                if (!closed) {
                    super.handleClose(offerVideo)
                    eventListener?.onAdClose(adInfo)
                }
            }, forceClose = {
                super.handleClose(offerVideo)
                eventListener?.onAdClose(adInfo)
            })
        } else {
            super.handleClose(offerVideo)
            eventListener?.onAdClose(adInfo)
        }
    }

    override fun isRewardEnabled(): Boolean {
        return false
    }

    override fun handleShow(offerVideo: OfferVideo?) {
        super.handleShow(offerVideo)
        eventListener?.onAdShow(adInfo)
        InterstitialRepository.removeVideoCache(offerVideo)
        OfferResourceRepository.instance.updateOfferResource(offerVideo)
    }

}
