/*
 * Hands interactive offers to their DAO to be cached, read and deleted, using the unit id as the
 * key.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferInteractive

object InteractiveRepository {

    private val interactiveDao = AppDatabase.getInstance().interactiveDao()

    fun cacheOffer(offer: OfferInteractive) {
        interactiveDao.cacheOffer(offer)
    }

    fun deleteByUnitId(unitId: String) {
        interactiveDao.deleteByUnitId(unitId)
    }

    fun getByUnitId(unitId: String): OfferInteractive? {
        return interactiveDao.getByUnitId(unitId)
    }

}
