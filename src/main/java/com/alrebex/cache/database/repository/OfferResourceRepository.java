/*
 * Reads and stores the resource id of an offer through a DAO taken from the app database, behind
 * one shared instance whose private constructor blocks other instances.
 */
package com.alrebex.cache.database.repository;

import com.alrebex.cache.database.AppDatabase;
import com.alrebex.cache.database.dao.OfferResourceDao;
import com.alrebex.cache.database.entity.OfferBase;
import com.alrebex.cache.database.entity.OfferResource;

public final class OfferResourceRepository {

    public static final OfferResourceRepository instance = new OfferResourceRepository();

    /**
     * The DAO is fetched once, when the class is first initialised, and is then shared by every
     * call on the instance.
     */
    private static final OfferResourceDao offerResourceDao =
            AppDatabase.Holder.getInstance().offerResourceDao();

    private OfferResourceRepository() {
    }


    public final OfferResource getOfferResource(String offerId) {
        return offerResourceDao.getOfferResource(offerId);

    }

    public final void updateOfferResource(OfferBase offer) {

        // A null offer is skipped silently, with no write and no error.
        if (offer == null) {
            return;
        }
        // Saves the offer's rid as the resource for that offer's id.
        offerResourceDao.updateResource(offer.getOfferId(), offer.getRid());
    }

}
