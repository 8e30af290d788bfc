/*
 * Stores splash offers keyed by offer id plus unit id, each row carrying a cache_time used for
 * ordering and expiry. addOrUpdateOffer upserts by checking queryByOfferAndUnit first,
 * getEffectiveOfferByUnitId returns the newest offer still inside the setting's cache window, and
 * getShowOfferByUnitId returns the newest offer regardless of age.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class SplashDao(db: DatabaseWrapper) : EntityDao(db) {

    private fun queryByOfferAndUnit(
        @Parameter(columnName = "offer_id") offerId: String,
        @Parameter(columnName = "unit_id") unitId: String,
    ): List<OfferSplash> {
        val queryList = select(
            OfferSplash::class.java,
            { arrayOf(offerId, unitId) },
            null, null, null)
        return queryList
    }

    fun addOrUpdateOffer(offerSplash: OfferSplash,
                         @Parameter(columnName = "offer_id") offerId: String = offerSplash.offerId,
                         @Parameter(columnName = "unit_id") unitId: String = offerSplash.unitId) {
        if (queryByOfferAndUnit(offerId, unitId).isEmpty()) {
            insert(offerSplash)
        } else {
            update(offerSplash, { arrayOf(offerId, unitId) }, null)
        }
    }
    /**
     * Deletes only the row matching both the offer id and the unit id.
     */
    fun deleteOfferByOfferId(@Parameter(columnName = "offer_id") offerId: String,
                             @Parameter(columnName = "unit_id") unitId: String) {
        delete(OfferSplash::class.java, { arrayOf(offerId, unitId) }, null)
    }
    fun getEffectiveOfferByUnitId(setting: Setting,
                                  @Parameter(columnName = "unit_id") unitId: String,
                                  @Parameter(columnName = "cache_time") cacheTime: Long = System.currentTimeMillis() - setting.adCacheTime * 1000): OfferSplash? {
        // adCacheTime is multiplied by 1000, so it is read as seconds: with 3600 and the time now
        // 10:00, only offers cached after 09:00 pass the '>' test on cache_time while unit_id must
        // match exactly, and the newest of them is returned.
        val queryList =
            select(OfferSplash::class.java,
                   { arrayOf(unitId, cacheTime) },
                   { arrayOf("=", ">") },
                   "cache_time DESC",
                   1)
        if (queryList.isNotEmpty()) {
            return queryList[0]
        } else {
            return null
        }
    }

    fun getShowOfferByUnitId(setting: Setting, @Parameter(columnName = "unit_id") unitId: String): OfferSplash? {
        // Without a limit every row for the unit is loaded, and the first after sorting by
        // cache_time descending is the newest.
        val queryList =
            select(OfferSplash::class.java,
                   { arrayOf(unitId) },
                   null,
                   "cache_time DESC",
                   null)
        if (queryList.isNotEmpty()) {
            return queryList[0]
        } else {
            return null
        }
    }
}
