/*
 * Caches interstitial offers keyed by the pair of unit_id and offer_id. cacheInterstitial looks
 * for an existing row with getByOffer, then updates or inserts. getInterstitialByUnitId reads by
 * unit id alone, and removeCache deletes by the pair. Each lambda returns its values in the same
 * order as the method's @Parameter columns.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferInterstitial
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class InterstitialDao(db: DatabaseWrapper) : EntityDao(db) {

    fun cacheInterstitial(
        inter: OfferInterstitial,
        @Parameter(columnName = "unit_id") unitId: String = inter.unitId,
        @Parameter(columnName = "offer_id") offerId: String = inter.offerId
    ) {
        // getByOffer runs with its default arguments, so the lookup uses inter's own ids even when
        // unitId or offerId are passed explicitly.
        val temp = getByOffer(inter)
        if (temp != null) {
            update(inter, { arrayOf(unitId, offerId) }, null)
        } else {
            insert(inter)
        }
    }

    fun getByOffer(
        offer: OfferInterstitial,
        @Parameter(columnName = "unit_id") unitId: String = offer.unitId,
        @Parameter(columnName = "offer_id") offerId: String = offer.offerId
    ): OfferInterstitial? {
        val result = select(OfferInterstitial::class.java, { arrayOf(unitId, offerId) }, null, null, 1)
        return if (result.isEmpty()) {
            null
        } else {
            result[0] as OfferInterstitial
        }
    }

    fun getInterstitialByUnitId(@Parameter(columnName = "unit_id") unitId: String?): OfferInterstitial? {
        // A null unit id returns null without running a query.
        unitId ?: return null
        val result = select(OfferInterstitial::class.java, { arrayOf(unitId) }, null, null, 1)
        return if (result.isEmpty()) {
            null
        } else {
            result[0] as OfferInterstitial
        }
    }

    fun removeCache(
        @Parameter(columnName = "unit_id") unitId: String,
        @Parameter(columnName = "offer_id") offerId: String
    ) {
        delete(OfferInterstitial::class.java, { arrayOf(unitId, offerId) }, null)
    }
}
