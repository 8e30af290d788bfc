/*
 * Stores interstitial offers and reads them back by unit id through the interstitial DAO; cache
 * removal takes an OfferVideo and uses its unit and offer ids.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferInterstitial
import com.alrebex.cache.database.entity.OfferVideo

object InterstitialRepository {

    private val interstitialDao = AppDatabase.getInstance().interstitialDao()

    fun getInterstitialByUnitId(unitId: String?): OfferInterstitial? {
        return interstitialDao.getInterstitialByUnitId(unitId)
    }

    /**
     * A null video skips the DAO and yields null; otherwise the result is Unit, so callers can
     * tell whether a removal was attempted.
     */
    fun removeVideoCache(video: OfferVideo?): Unit? {
        return video?.let {
            interstitialDao.removeCache(it.unitId, it.offerId)
        }
    }

    fun cacheInterstitial(inter: OfferInterstitial) {
        interstitialDao.cacheInterstitial(inter)
    }

}
