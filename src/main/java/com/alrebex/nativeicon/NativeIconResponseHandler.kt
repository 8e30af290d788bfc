/*
 * Turns a load response into a fresh OfferNativeIcon that keeps the original unit id and the
 * current loadId. If its params are valid, it is passed to the callback, priced from adInfo, and
 * made the engine's offer before success is reported; otherwise an offer error is reported.
 */
package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.engine.BaseAutoEngine
import com.alrebex.out.RXAdInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NativeIconResponseHandler(offer: OfferNativeIcon,
                                private val adInfo: RXAdInfo) : BaseAutoEngine<OfferNativeIcon>(offer) {
    @Throws(JSONException::class)
    override fun onDataReceived(what: String, json: String) {
        val nativeIconOffer = OfferNativeIcon()
        nativeIconOffer.unitId = offer.unitId
        nativeIconOffer.requestId = loadId
        // Only the first array element is read: an empty array throws JSONException, and a
        // non-object element fails the cast.
        val obj = JSONArray(json)[0]
        nativeIconOffer.fromJson(obj as JSONObject)
        if (nativeIconOffer.isParamsValid()) {
            callback?.invoke(nativeIconOffer)
            applyOfferPrice(adInfo, nativeIconOffer)
            this.offer = nativeIconOffer
            onLoadSuccess()
        } else {
            onLoadFailed(RXError.AD_ERROR_OFFER)
        }
    }

    override fun adType(): Int = 4
}
