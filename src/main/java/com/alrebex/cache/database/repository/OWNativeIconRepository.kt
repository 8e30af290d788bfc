/*
 * Hands OW native-icon offers to their DAO; unlike NativeIconRepository, deletion and single-offer
 * lookup here use only the unit id.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferOWNativeIcon

object OWNativeIconRepository {
    private val owNativeIconDao = AppDatabase.getInstance().owNativeIconDao()

    fun getAllNativeIcons(): List<OfferOWNativeIcon>? {
        return owNativeIconDao.getAllNativeIcon()
    }

    fun saveNativeIcon(pOfferOWNativeIcon: OfferOWNativeIcon) {
        owNativeIconDao.updateOrAddNativeIcon(pOfferOWNativeIcon)
    }

    fun deleteNativeIcon(unitId: String): Boolean {
        return owNativeIconDao.deleteNativeIcon(unitId)
    }

    fun getNativeIconByUnitId(pUnitId: String): OfferOWNativeIcon? {
        return owNativeIconDao.getNativeIconByUnitId(pUnitId)
    }

    /**
     * Takes the same key as getNativeIconByUnitId but goes through a separate DAO query.
     */
    fun getNativeIconOffer(unitId: String): OfferOWNativeIcon? {
        return owNativeIconDao.getNativeIconOffer(unitId)
    }

}
