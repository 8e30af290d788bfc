/*
 * Reads the first element of a server answer into a new OfferNative, keyed the same way as the
 * loader's offers. When its parameters are valid, the offer goes to the callback, its price is
 * copied into adInfo, and it replaces the engine's offer before success is signalled. Invalid
 * offers fail with AD_ERROR_OFFER.
 */
package com.alrebex.nativead

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.engine.BaseAutoEngine
import com.alrebex.out.RXAdInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * 原生广告 Offer 请求。
 *
 * 将返回的单条 Offer 数据解析为 [OfferNative] 对象，
 * 传入基类 [BaseAutoEngine] 的就绪管线。
 */
class NativeOfferRequest(
    offer: OfferNative,
    private val adInfo: RXAdInfo
) : BaseAutoEngine<OfferNative>(offer) {

    override fun onDataReceived(what: String, json: String) {
        val jsonOffer = JSONArray(json).get(0) as JSONObject
        val nativeOffer = OfferNative(offer.unitId + jsonOffer.optString("id") + System.currentTimeMillis())
        nativeOffer.fromJson(jsonOffer)
        nativeOffer.unitId = offer.unitId
        nativeOffer.requestId = loadId

        if (nativeOffer.isParamsValid()) {
            // The callback receives the new offer while this.offer still holds the original one.
            callback?.invoke(nativeOffer)
            applyOfferPrice(adInfo, nativeOffer)
            this.offer = nativeOffer
            onLoadSuccess()
        } else {
            onLoadFailed(RXError.AD_ERROR_OFFER)
        }
    }

    /**
     * 返回原生广告的类型值。
     */
    override fun adType(): Int = 42
}
