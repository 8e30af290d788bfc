package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.Entity
import org.json.JSONArray
import org.json.JSONException

/**
 * A cached splash offer: the fields of OfferBase, the image shown full screen.
 */
@Entity(tableName = "rx_offer_splash")
class OfferSplash : OfferBase() {

    fun isParamsValid(): Boolean = offerId.isNotEmpty() && image.isNotEmpty() && clickUrl.isNotEmpty()

    companion object {
        /** The first offer of an ad_info array for the unit, or null when it is unreadable or incomplete. */
        @JvmStatic
        fun build(unitId: String, json: String): OfferSplash? {
            return try {
                val offer = OfferSplash()
                offer.fromJson(JSONArray(json).getJSONObject(0))
                offer.unitId = unitId
                if (offer.preloadImageUrl.isEmpty()) offer.preloadImageUrl = offer.image
                if (offer.isParamsValid()) offer else null
            } catch (e: JSONException) {
                null
            }
        }
    }
}
