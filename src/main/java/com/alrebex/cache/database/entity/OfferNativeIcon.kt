package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.Entity

/**
 * A cached native icon offer: the host draws its image, a click opens the click url.
 */
@Entity(tableName = "rx_offer_native_icon")
class OfferNativeIcon : OfferBase() {

    fun isParamsValid(): Boolean = offerId.isNotEmpty() && image.isNotEmpty() && clickUrl.isNotEmpty()

    fun isCacheValid(cacheDuration: Long): Boolean = System.currentTimeMillis() - cacheTime < cacheDuration * 1000
}
