package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.Entity

/**
 * A cached interactive (H5) offer of a unit, opened after a video when its setting says so.
 */
@Entity(tableName = "rx_offer_interactive")
class OfferInteractive : OfferBase() {
    fun isCacheValid(cacheDuration: Long): Boolean = System.currentTimeMillis() - cacheTime < cacheDuration * 1000
}
