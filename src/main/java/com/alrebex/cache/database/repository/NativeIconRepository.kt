/*
 * Passes native-icon offers to their DAO; single offers are addressed by offer id plus unit id,
 * while the unit-only lookup returns one icon.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferNativeIcon

object NativeIconRepository {
    private val nativeIconDao = AppDatabase.getInstance().nativeIconDao()

    fun getNativeIconByUnitId(pUnitId: String): OfferNativeIcon? {
        return nativeIconDao.getNativeIconByUnitId(pUnitId)
    }

    fun getAllNativeIcons(): List<OfferNativeIcon>? {
        return nativeIconDao.getAllNativeIcon()
    }

    fun saveNativeIcon(pOfferNativeIcon: OfferNativeIcon) {
        nativeIconDao.updateOrAddNativeIcon(pOfferNativeIcon)
    }

    /**
     * Returns the DAO's Boolean result unchanged.
     */
    fun deleteNativeIcon(pOfferId: String, pUnitId: String): Boolean {
        return nativeIconDao.deleteNativeIcon(pOfferId, pUnitId)
    }

    fun getNativeIconOffer(pOfferId: String, pUnitId: String): OfferNativeIcon? {
        return nativeIconDao.getNativeIconOffer(pOfferId, pUnitId)
    }

}
