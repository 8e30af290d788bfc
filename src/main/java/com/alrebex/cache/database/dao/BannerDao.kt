/*
 * Reads and writes cached OfferBanner rows keyed by offer id and unit id through the EntityDao
 * select, insert, update and delete helpers. The values in each lambda line up, in order, with the
 * @Parameter columns of the method. updateOrAddBanner relies on getBannerOffer to choose between
 * insert and update.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class BannerDao internal constructor(db: DatabaseWrapper): EntityDao(db) {

    /**
     * Returns true when at least one row matching both ids was removed.
     */
    fun deleteBanner(@Parameter(columnName = "offer_id") pOfferId: String,
                     @Parameter(columnName = "unit_id") pUnitId: String): Boolean {
        return delete(
            OfferBanner::class.java,
            { arrayOf(pOfferId, pUnitId)},
            null
        ) > 0
    }

    fun getAllBanner(): List<OfferBanner> {
        return select(
            OfferBanner::class.java,
            null,
            null,
            null,
            null
        )
    }

    /**
     * Every row for the unit comes back newest cache_time first, with no limit, and only the first
     * is kept; null when the unit has none.
     */
    fun getBannerByUnitId(@Parameter(columnName = "unit_id") pUnitId: String):  OfferBanner? {
        return select(
            OfferBanner::class.java,
            { arrayOf(pUnitId)},
            {
                arrayOf("=")
            },
            "cache_time DESC",
            null
        ).run {
            if (isNotEmpty()) get(0)
            else null
        }
    }

    fun updateOrAddBanner(
        pOfferBanner: OfferBanner,
        @Parameter(columnName = "offer_id") offerId: String = pOfferBanner.offerId,
        @Parameter(columnName = "unit_id") unitId: String = pOfferBanner.unitId
    ) {
        // A missing offer and unit pair means insert; otherwise the matching rows are overwritten
        // with pOfferBanner. The ids default to the banner's own.
        getBannerOffer(pOfferBanner.offerId, pOfferBanner.unitId).run {
            if (this == null) {
                insert(pOfferBanner)
            }else{
                update(
                    pOfferBanner,
                    { arrayOf(offerId, unitId) },
                    null
                )
            }
        }
    }

    fun getBannerOffer(
        @Parameter(columnName = "offer_id") pOfferId: String,
        @Parameter(columnName = "unit_id") pUnitId: String): OfferBanner? {
        return select(
            OfferBanner::class.java,
            { arrayOf(pOfferId, pUnitId) },
            null,
            null,
            1
        ).run {
            if (isNotEmpty()) get(0)
            else null
        }
    }
}
