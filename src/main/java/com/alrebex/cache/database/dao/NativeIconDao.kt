/*
 * Caches native icon offers keyed by offer_id and unit_id: updateOrAddNativeIcon looks for an
 * existing row with getNativeIconOffer, then inserts or updates, and the other methods list, fetch
 * or delete rows.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class NativeIconDao(db: DatabaseWrapper) : EntityDao(db) {

    /**
     * Returns true when the delete reports more than zero affected rows.
     */
    fun deleteNativeIcon(
        @Parameter(columnName = "offer_id") pOfferId: String,
        @Parameter(columnName = "unit_id") pUnitId: String
    ): Boolean =
        delete(OfferNativeIcon::class.java, { arrayOf(pOfferId, pUnitId) }, null) > 0

    fun getAllNativeIcon(): List<OfferNativeIcon> =
        select(OfferNativeIcon::class.java, null, null, null, null)

    fun getNativeIconByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): OfferNativeIcon? {
        // Rows are sorted by cache_time descending with no limit, so the first element is the icon
        // with the latest cache_time for this unit.
        val list = select(OfferNativeIcon::class.java, { arrayOf(pUnitId) }, { arrayOf("=") }, "cache_time DESC", null)
        return if (list.isNotEmpty()) list[0] as OfferNativeIcon else null
    }

    fun getNativeIconOffer(
        @Parameter(columnName = "offer_id") pOfferId: String,
        @Parameter(columnName = "unit_id") pUnitId: String
    ): OfferNativeIcon? {
        val list = select(OfferNativeIcon::class.java, { arrayOf(pOfferId, pUnitId) }, null, null, 1)
        return if (list.isNotEmpty()) list[0] as OfferNativeIcon else null
    }

    fun updateOrAddNativeIcon(
        pOfferNativeIcon: OfferNativeIcon,
        @Parameter(columnName = "offer_id") offerId: String = pOfferNativeIcon.offerId,
        @Parameter(columnName = "unit_id") unitId: String = pOfferNativeIcon.unitId
    ) {
        // The lookup reads the entity's own ids, but the update filters on offerId and unitId,
        // which match them unless a caller overrides them.
        if (getNativeIconOffer(pOfferNativeIcon.offerId, pOfferNativeIcon.unitId) == null) {
            insert(pOfferNativeIcon)
        } else {
            update(pOfferNativeIcon, { arrayOf(offerId, unitId) }, null)
        }
    }
}
