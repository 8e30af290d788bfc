/*
 * Wraps the ICA offer DAO so that offers can be added, read, updated and deleted by offer id, and
 * every invalid offer can be listed; each method is a one-line delegation.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferICA

object IcaRepository {
    private val icaDao = AppDatabase.getInstance().icaDao()

    /**
     * Declared non-null here, unlike the nullable list reads in the other repositories.
     */
    fun getInvalidOffers(): List<OfferICA> {
        return icaDao.getInvalidOfferIcaAll()
    }

    fun addOfferIca(offerICA: OfferICA) {
        icaDao.addOfferIca(offerICA)
    }

    fun deleteOfferIcaByOfferId(offerId: String) {
        icaDao.deleteOfferIcaByOfferId(offerId)
    }

    fun getOfferIcaByOfferId(offerId: String): OfferICA? {
        return icaDao.getOfferIcaByOfferId(offerId)
    }

    fun updateOfferIcaByOfferId(offerICA: OfferICA) {
        icaDao.updateOfferIcaByOfferId(offerICA)
    }
}
