/*
 * Keeps native-icon offers keyed by unit_id, with an insert-or-update path that checks for an
 * existing row first. getNativeIconOffer takes the first row the store returns for a unit.
 * getNativeIconByUnitId sorts by cache_time descending and picks the newest. Deletion reports
 * whether any row was removed.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class OWNativeIconDao(db: DatabaseWrapper) : EntityDao(db) {

    fun getNativeIconOffer(
        @Parameter(columnName = "unit_id") pUnitId: String
    ): OfferOWNativeIcon? {
        val nativeOffers = select(
            OfferOWNativeIcon::class.java,
            {
                return@select arrayOf(pUnitId)
            },
            null, null, 1
        )
        return if (nativeOffers.isNotEmpty()) {
            nativeOffers[0]
        } else {
            null
        }
    }

    fun updateOrAddNativeIcon(
        pOfferOWNativeIcon: OfferOWNativeIcon,
        @Parameter(columnName = "unit_id") unitId: String = pOfferOWNativeIcon.unitId
    ) {
        // The existence check uses the entity's own unitId, while the update filter uses the
        // unitId argument; the two agree unless a caller passes a different unitId.
        val nativeIconOffer = getNativeIconOffer(pOfferOWNativeIcon.unitId)
        if(nativeIconOffer == null) {
            insert(pOfferOWNativeIcon)
        }else {
            update(pOfferOWNativeIcon, {
                return@update arrayOf(unitId)
            }, null)
        }
    }

    fun getNativeIconByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): OfferOWNativeIcon? {
        // Fetches all matching rows with no limit, then keeps only the first, which is the newest
        // because of the DESC order.
        val owNatives = select(
            OfferOWNativeIcon::class.java,
            {
                return@select arrayOf(pUnitId)
            },
            {
                return@select arrayOf("=")
            },
            "cache_time DESC", null
        )

        return if(owNatives.isNotEmpty()) owNatives[0] else null
    }

    fun getAllNativeIcon(): List<OfferOWNativeIcon> {
        // No filter or order is applied, so every stored icon offer is returned.
        val owNatives = select(
            OfferOWNativeIcon::class.java, null, null, null, null
        )
        return owNatives
    }

    fun deleteNativeIcon(
        @Parameter(columnName = "unit_id") pUnitId: String
    ): Boolean {
        val delete = delete(
            OfferOWNativeIcon::class.java,
            {
                return@delete arrayOf(pUnitId)
            }, null
        )
        // True when at least one row matched.
        return delete > 0
    }

}
