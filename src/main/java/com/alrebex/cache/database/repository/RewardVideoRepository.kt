/*
 * Hands reward video offers to their DAO: lookup by unit id, caching of any OfferBase, and removal
 * keyed on the offer's unit and offer ids.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferRewardVideo

object RewardVideoRepository {

    private val rewardVideoDao = AppDatabase.getInstance().rewardVideoDao()

    fun getRewardVideoByUnitId(unitId: String?): OfferRewardVideo? {
        return rewardVideoDao.getRewardVideoByUnitId(unitId)
    }

    fun cacheRewardVideo(video: OfferBase) {
        rewardVideoDao.cacheRewardVideo(video)
    }

    /**
     * A null input skips the DAO and returns null; otherwise it returns Unit.
     */
    fun removeRewardVideoCache(base: OfferBase?): Unit? {
        return base?.let {
            rewardVideoDao.removeCache(it.unitId, it.offerId)
        }
    }

}
