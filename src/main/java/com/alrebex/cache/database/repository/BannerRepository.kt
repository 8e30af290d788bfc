/*
 * Thin singleton that passes banner offer lookups, saves and deletes to the banner DAO; it adds no
 * caching or checks of its own.
 */
package com.alrebex.cache.database.repository

import com.alrebex.cache.database.AppDatabase
import com.alrebex.cache.database.entity.OfferBanner

object BannerRepository {

    /**
     * Set up the first time the object is used, so AppDatabase.getInstance() must be usable before
     * any method here is called.
     */
    private val bannerDao = AppDatabase.getInstance().bannerDao()

    fun findBanner(pUnitId: String): OfferBanner? {
        return bannerDao.getBannerByUnitId(pUnitId)
    }

    fun getAllBanners(): List<OfferBanner>? {
        return bannerDao.getAllBanner()
    }

    fun saveBanner(pOfferBanner: OfferBanner) {
        bannerDao.updateOrAddBanner(pOfferBanner)
    }

    fun deleteBanner(pOfferId: String, pUnitId: String): Boolean {
        return bannerDao.deleteBanner(pOfferId, pUnitId)
    }

    fun findBannerOffer(pOfferId: String, pUnitId: String): OfferBanner? {
        return bannerDao.getBannerOffer(pOfferId, pUnitId)
    }
}
