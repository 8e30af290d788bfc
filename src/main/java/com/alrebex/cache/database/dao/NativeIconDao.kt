package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class NativeIconDao(db: DatabaseWrapper) : EntityDao(db) {

    fun deleteNativeIcon(
        @Parameter(columnName = "offer_id") pOfferId: String,
        @Parameter(columnName = "unit_id") pUnitId: String
    ): Boolean =
        delete(OfferNativeIcon::class.java, whereArgs = { arrayOf(pOfferId, pUnitId) }) > 0

    fun getAllNativeIcon(): List<OfferNativeIcon> =
        select(clazz = OfferNativeIcon::class.java)

    fun getNativeIconByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): OfferNativeIcon? {
        val list = select(
            clazz = OfferNativeIcon::class.java,
            whereArgs = { arrayOf(pUnitId) },
            whereConditions = { arrayOf("=") },
            orderBy = "cache_time DESC"
        )
        return if (list.isNotEmpty()) list[0] as OfferNativeIcon else null
    }

    fun getNativeIconOffer(
        @Parameter(columnName = "offer_id") pOfferId: String,
        @Parameter(columnName = "unit_id") pUnitId: String
    ): OfferNativeIcon? {
        val list = select(
            clazz = OfferNativeIcon::class.java,
            whereArgs = { arrayOf(pOfferId, pUnitId) },
            limit = 1
        )
        return if (list.isNotEmpty()) list[0] as OfferNativeIcon else null
    }

    fun updateOrAddNativeIcon(
        pOfferNativeIcon: OfferNativeIcon,
        @Parameter(columnName = "offer_id") offerId: String = pOfferNativeIcon.offerId,
        @Parameter(columnName = "unit_id") unitId: String = pOfferNativeIcon.unitId
    ) {
        if (getNativeIconOffer(pOfferNativeIcon.offerId, pOfferNativeIcon.unitId) == null) {
            insert(pOfferNativeIcon)
        } else {
            update(
                pOfferNativeIcon,
                whereArgs = { arrayOf(offerId, unitId) }
            )
        }
    }
}
