/*
 * Caches reward-video offers keyed by unit id plus offer id. cacheRewardVideo looks up an existing
 * row with getByOffer and then updates it or inserts a new one; the remaining methods read the
 * first match for a unit or delete one unit and offer pair.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class RewardVideoDao(db: DatabaseWrapper) : EntityDao(db) {
    /**
     * The key parameters default to the offer's own unitId and offerId, so callers usually pass
     * only the offer.
     */
    fun cacheRewardVideo(video: OfferBase,
                         @Parameter(columnName = "unit_id") unitId: String = video.unitId,
                         @Parameter(columnName = "offer_id") offerId: String = video.offerId) {
        val off = getByOffer(video)
        if (off != null) {
            update(video, { arrayOf(unitId, offerId) }, null)
        } else {
            insert(video)
        }
    }

    fun getByOffer(offer: OfferBase,
                   @Parameter(columnName = "unit_id") unitId: String = offer.unitId,
                   @Parameter(columnName = "offer_id") offerId: String = offer.offerId): OfferRewardVideo? {
        return select(
            OfferRewardVideo::class.java,
            { arrayOf(unitId, offerId) },
            null,
            null,
            1
        ).let {
            // The limit of 1 means at most one row comes back; no row yields null.
            if (!it.isEmpty()) {
                it[0]
            } else null
        }
    }

    fun getRewardVideoByUnitId(@Parameter(columnName = "unit_id") unitId: String?): OfferRewardVideo? {
        if (unitId == null) return null
        // No sort order is given, so when the unit has several offers the row returned is
        // whichever the database yields first.
        return select(
            OfferRewardVideo::class.java,
            { arrayOf(unitId) },
            null,
            null,
            1
        ).let {
            if (!it.isEmpty()) {
                it[0]
            } else null
        }
    }

    fun removeCache(@Parameter(columnName = "unit_id") unitId: String,
                    @Parameter(columnName = "offer_id") offerId: String) {
        delete(OfferRewardVideo::class.java, { arrayOf(unitId, offerId) }, null)
    }
}
