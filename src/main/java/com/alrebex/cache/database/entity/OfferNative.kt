package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.Entity

/**
 * A cached native offer; several are kept a unit, each under its unique id (unit id and the offer's id).
 */
@Entity(tableName = "rx_offer_native")
class OfferNative(id: String = "") : OfferBase() {
    init {
        uniqueId = id
    }

    fun isParamsValid(): Boolean = offerId.isNotEmpty() && clickUrl.isNotEmpty() && (image.isNotEmpty() || icon.isNotEmpty())

    fun isCacheValid(cacheDuration: Long): Boolean = System.currentTimeMillis() - cacheTime < cacheDuration * 1000
}
