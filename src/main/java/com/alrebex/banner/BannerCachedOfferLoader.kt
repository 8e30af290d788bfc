/*
 * Parses a response into a new OfferBanner, taking the first object of the JSON array and giving
 * it the current offer's unit id and this load's id. Invalid offers fail with AD_ERROR_OFFER. On a
 * valid offer, the callback sees the new banner while this.offer still holds the old one; only
 * then is the price applied, the offer replaced and success signalled.
 */
package com.alrebex.banner

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.engine.BaseAutoEngine
import com.alrebex.out.RXAdInfo
import org.json.JSONArray
import org.json.JSONObject

internal class BannerCachedOfferLoader(
    offer: OfferBanner,
    private val adInfo: RXAdInfo
) : BaseAutoEngine<OfferBanner>(offer) {

    override fun onDataReceived(what: String, json: String) {
        val offerBanner = OfferBanner()
        val offerStr = JSONArray(json).get(0) as JSONObject
        offerBanner.fromJson(offerStr)
        offerBanner.unitId = offer.unitId
        offerBanner.requestId = loadId
        if (!offerBanner.isParamsValid()) {
            onLoadFailed(RXError.AD_ERROR_OFFER)
            return
        }
        callback?.invoke(offerBanner)

        applyOfferPrice(adInfo, offerBanner)
        this.offer = offerBanner
        onLoadSuccess()
    }

    override fun adType(): Int {
        return 2
    }
}
