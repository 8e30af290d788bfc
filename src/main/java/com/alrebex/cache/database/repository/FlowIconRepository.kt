/*
 * Passes flow-icon offers to their DAO, which adds, updates and picks the effective offer for a
 * unit using the Setting the caller supplies.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.entity.Setting

object FlowIconRepository {

    private val flowIconDao = AppDatabase.getInstance().flowIconDao()

    /**
     * Returns whatever the DAO hands back after adding, which may be null.
     */
    fun addOfferAndGet(offerFlowIcon: OfferFlowIcon): OfferFlowIcon? {
        return flowIconDao.addOfferAndGet(offerFlowIcon)
    }

    fun getEffectiveOffer(setting: Setting, unitId: String): OfferFlowIcon? {
        return flowIconDao.getEffectiveOfferByUnitId(setting, unitId)
    }

    fun addOrUpdateOffer(offerFlowIcon: OfferFlowIcon) {
        flowIconDao.addOrUpdateOffer(offerFlowIcon)
    }

    fun updateOfferById(offerFlowIcon: OfferFlowIcon) {
        flowIconDao.updateOfferById(offerFlowIcon)
    }
}
