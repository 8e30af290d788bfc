/*
 * Adapts the shared business controller for reward videos. It forwards click, show, failure,
 * reward and close events to the publisher's RXRewardVideoEventListener and clears the cached
 * offer once it has been used. It also sends the analytics events for the close-confirmation
 * dialog. Listener calls are skipped until setEventListener has run.
 */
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

    override fun handleClick(offer: OfferVideo?, callback: () -> Unit) {
        super.handleClick(offer, callback)
        listener?.onAdClick(adInfo)
    }

    override fun isRewarded(): Boolean {
        return true
    }

    override fun onClose(offer: OfferVideo?) {
        // When close-ready, the engine's showOnClose decides. Its first callback finishes the
        // close only if its flag is false; its second callback always does. Otherwise the close is
        // done directly.
        if (isCloseReady()) {
            engine.showOnClose({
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

    override fun onShowSuccess(offer: OfferVideo?) {
        super.onShowSuccess(offer)
        listener?.onAdShow(adInfo)
        // The shown offer is removed from the reward cache so a later load cannot serve it again.
        RewardVideoRepository.removeRewardVideoCache(offer)
        OfferResourceRepository.instance.updateOfferResource(offer)
    }

    override fun onShowFailure(offer: OfferVideo?, error: RXError) {
        super.onShowFailure(offer, error)
        listener?.onAdShowFail(adInfo, error)
        // The offer may be null, for example on the CACHE_NULL failures from show; only a real
        // offer is removed.
        offer?.also {
            RewardVideoRepository.removeRewardVideoCache(offer)
        }
    }

    override fun onNearEnd() {
        // The reward is reported here on near-end, not on close, so it does not depend on the user
        // watching to the final frame.
        listener?.onRewarded(adInfo)
    }

    fun setEventListener(listener: RXRewardVideoEventListener) {
        this.listener = listener
    }

    fun reportCloseDialog(offerVideo: OfferVideo?) {
        sendEvent("rx_rv_close_dialog", offerVideo)
    }

    fun reportCloseCancel(offerVideo: OfferVideo?) {
        sendEvent("rx_rv_close_cancle", offerVideo)
    }

    fun reportCloseConfirm(offerVideo: OfferVideo?) {
        sendEvent("rx_rv_close_confirm", offerVideo)
    }
}
