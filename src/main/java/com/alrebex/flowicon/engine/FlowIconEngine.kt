package com.alrebex.flowicon.engine

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.engine.BaseAutoEngine
import com.alrebex.out.RXAdInfo

/**
 * The flow icon's auto-refresh engine (ad type 5): after the icon is created or clicked it loads the next offer of
 * the unit and hands it to the offer-ready callback, which swaps it into the shown template.
 */
class FlowIconEngine(offer: OfferFlowIcon, private val adInfo: RXAdInfo) : BaseAutoEngine<OfferFlowIcon>(offer) {

    fun setOfferReadyCallback(callback: (OfferFlowIcon) -> Unit) {
        this.callback = callback
    }

    fun onCreated() = scheduleShow()

    fun onClicked() = onClick()

    override fun onDataReceived(what: String, json: String) {
        val next = OfferFlowIcon.build(offer.unitId, json)
        if (next == null) {
            onLoadFailed(RXError.AD_ERROR_OFFER)
            return
        }
        next.requestId = loadId
        callback?.invoke(next)
        applyOfferPrice(adInfo, next)
        this.offer = next
        onLoadSuccess()
    }

    override fun adType(): Int = 5
}
