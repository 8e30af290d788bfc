/*
 * Passes OW native offers to their DAO; single offers are read by offer id and unit id, deleted by
 * a unique id, and listed per unit.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferOWNative

object OWNativeRepository {
    private val owNativeDao = AppDatabase.getInstance().owNativeDao()

    fun getNativeOffer(pOfferId: String, pUnitId: String): OfferOWNative? {
        return owNativeDao.getNativeOffer(pOfferId, pUnitId)
    }

    fun getAllNatives(): List<OfferOWNative>? {
        return owNativeDao.getAllNative()
    }

    fun saveNative(pOfferOWNative: OfferOWNative) {
        owNativeDao.updateOrAddNative(pOfferOWNative)
    }

    fun deleteNative(pUniqueId: String): Boolean {
        return owNativeDao.deleteNative(pUniqueId)
    }

    /**
     * Unlike NativeRepository.getNativeByUnitId, this returns a null result as null instead of an
     * empty list.
     */
    fun getNativeByUnitId(pUnitId: String): List<OfferOWNative>? {
        return owNativeDao.getNativeByUnitId(pUnitId)
    }
}
