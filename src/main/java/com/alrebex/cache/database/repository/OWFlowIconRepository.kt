/*
 * Passes OW flow-icon offers to their DAO: adding returns the stored row, and the DAO picks the
 * effective offer using the Setting passed in.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.entity.Setting

object OWFlowIconRepository {

    private val owFlowIconDao = AppDatabase.getInstance().owFlowIconDao()

    fun addOfferAndGet(icon: OfferOWFlowIcon): OfferOWFlowIcon? {
        return owFlowIconDao.addOfferAndGet(icon)
    }

    fun getEffectiveOffer(setting: Setting, unitId: String): OfferOWFlowIcon? {
        return owFlowIconDao.getEffectiveOfferByUnitId(setting, unitId)
    }

    /**
     * Takes a whole offer object rather than a bare unit id.
     */
    fun deleteOfferByUnitId(offerOWFlowIcon: OfferOWFlowIcon) {
        owFlowIconDao.deleteOfferByUnitId(offerOWFlowIcon)
    }
}
