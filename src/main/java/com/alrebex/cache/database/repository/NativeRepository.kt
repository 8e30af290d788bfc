/*
 * Hands native offers to their DAO; a unit can map to several offers, and deletion uses a unique
 * id rather than the offer and unit ids.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferNative

object NativeRepository {
    private val nativeDao = AppDatabase.getInstance().nativeDao()

    fun getNativeOffer(pOfferId: String, pUnitId: String): OfferNative? {
        return nativeDao.getNativeOffer(pOfferId, pUnitId)
    }

    fun getAllNatives(): List<OfferNative>? {
        return nativeDao.getAllNative()
    }

    fun saveNative(pOfferNative: OfferNative) {
        nativeDao.updateOrAddNative(pOfferNative)
    }

    fun deleteNative(pUniqueId: String): Boolean {
        return nativeDao.deleteNative(pUniqueId)
    }

    /**
     * A null list from the DAO becomes an empty list, so callers can iterate without a null check.
     */
    fun getNativeByUnitId(pUnitId: String): List<OfferNative> {
        return nativeDao.getNativeByUnitId(pUnitId) ?: emptyList()
    }
}
