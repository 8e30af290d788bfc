/*
 * OfferBanner is a banner offer row in rx_offer_banner. It adds an adm string to the inherited
 * offer fields and checks cache age and usable content.
 */
package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "rx_offer_banner")
data class OfferBanner(
    @ColumnInfo(name = "adm") var adm: String = ""
) : OfferBase() {

    /**
     * cacheDuration is in seconds and cacheTime in milliseconds. For example, 3600 stays valid
     * while under 3,600,000 ms have elapsed.
     */
    fun isCacheValid(cacheDuration: Long): Boolean {
        return System.currentTimeMillis() - cacheTime < cacheDuration * 1000
    }

    /**
     * Either a non-empty adm, or all three of offerId, image and clickUrl, is enough.
     */
    fun isParamsValid(): Boolean = adm.isNotEmpty() || (offerId.isNotEmpty() && image.isNotEmpty() && clickUrl.isNotEmpty())

    /**
     * If "adm" is missing or not a string, the previous adm value is kept.
     */
    override fun parseJson(json: JSONObject) {
        try {
            adm = json.getString("adm")
        } catch (_: JSONException) {
        }
    }

}
