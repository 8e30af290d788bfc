/*
 * Passes splash offers to their DAO; both reads take a Setting and a unit id, with one query for
 * the effective offer and another for the offer to show.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferSplash
import com.alrebex.cache.database.entity.Setting

object SplashRepository {

    private val splashDao = AppDatabase.getInstance().splashDao()

    fun getEffectiveOffer(setting: Setting, unitId: String): OfferSplash? {
        return splashDao.getEffectiveOfferByUnitId(setting, unitId)
    }

    fun addOrUpdateOffer(offerSplash: OfferSplash) {
        splashDao.addOrUpdateOffer(offerSplash)
    }

    fun deleteOfferByOfferId(offerId: String, unitId: String) {
        splashDao.deleteOfferByOfferId(offerId, unitId)
    }

    fun getShowOffer(setting: Setting, unitId: String): OfferSplash? {
        return splashDao.getShowOfferByUnitId(setting, unitId)
    }
}
