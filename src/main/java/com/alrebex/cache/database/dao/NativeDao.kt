package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class NativeDao(db: DatabaseWrapper) : EntityDao(db) {

    /**
     * Delete the cached native offer with the given unique id
     * @param pUniqueId
     * @return true if at least one row was deleted
     */
    fun deleteNative(@Parameter(columnName = "unique_id") pUniqueId: String): Boolean =
        delete(OfferNative::class.java, { arrayOf(pUniqueId) }, null) > 0

    fun getAllNative(): List<OfferNative> =
        select(OfferNative::class.java, null, null, null, null)

    /**
     * Obtain the native offers cached for pUnitId, newest first
     * @param pUnitId
     * @return the offers, or null if there are none
     */
    fun getNativeByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): List<OfferNative>? {
        val offers = select(OfferNative::class.java, { arrayOf(pUnitId) }, { arrayOf("=") }, "cache_time DESC", null)
        return if (offers.isEmpty()) null else offers
    }

    fun getNativeOffer(@Parameter(columnName = "offer_id") pOfferId: String, @Parameter(columnName = "unit_id") pUnitId: String): OfferNative? {
        val list = select(OfferNative::class.java, { arrayOf(pOfferId, pUnitId) }, null, null, 1)
        return if (list.isEmpty()) {
            null
        } else {
            list[0] as OfferNative
        }
    }

    /**
     * Insert a native offer
     * @param pOfferNative
     */
    fun updateOrAddNative(
        pOfferNative: OfferNative,
        @Parameter(columnName = "offer_id") offerId: String = pOfferNative.offerId,
        @Parameter(columnName = "unit_id") unitId: String = pOfferNative.unitId
    ) {
        delete(OfferNative::class.java, { arrayOf(offerId, unitId) }, null)
        insert(pOfferNative)
    }
}
