package com.alrebex.reward

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.reward.RXRewardVideoEventListener
import com.alrebex.playercommon.business.BaseBusinessController

internal class RewardEventController(
    private val adInfo: RXAdInfo, setting: Setting, showId: Double
) : BaseBusinessController(adInfo, setting, showId) {

    private var listener: RXRewardVideoEventListener? = null

    override fun onClick(offer: OfferVideo?, callback: () -> Unit) {
        super.onClick(offer, callback)
        listener?.onAdClick(adInfo)
    }

    override fun isCloseable(): Boolean {
        return true
    }

    override fun onClose(offer: OfferVideo?) {
        if (hasCloseDialog()) {
            closeDialog().showCloseDialog({
                if (!it) {
                    super.onClose(offer)
                    listener?.onAdClose(adInfo)
                }
            }) {
                super.onClose(offer)
                listener?.onAdClose(adInfo)
            }
        } else {
            super.onClose(offer)
            listener?.onAdClose(adInfo)
        }
    }

    override fun onShow(offer: OfferVideo?) {
        super.onShow(offer)
        listener?.onAdShow(adInfo)
        RewardVideoRepository.removeRewardVideoCache(offer)
        OfferResourceRepository.updateOfferResource(offer)
    }

    override fun onShowFail(offer: OfferVideo?, error: RXError) {
        super.onShowFail(offer, error)
        listener?.onAdShowFail(adInfo, error)
        offer?.also {
            RewardVideoRepository.removeRewardVideoCache(offer)
        }
    }

    override fun onRewarded() {
        listener?.onRewarded(adInfo)
    }

    fun setEventListener(listener: RXRewardVideoEventListener) {
        this.listener = listener
    }

    fun reportCloseDialog(offerVideo: OfferVideo?) {
        reportEvent("rx_rv_close_dialog", offerVideo)
    }

    fun reportCloseCancel(offerVideo: OfferVideo?) {
        reportEvent("rx_rv_close_cancle", offerVideo)
    }

    fun reportCloseConfirm(offerVideo: OfferVideo?) {
        reportEvent("rx_rv_close_confirm", offerVideo)
    }
}
