/*
 * Keeps OfferICA records keyed by offer id: it adds, deletes, looks up and updates them, and lists
 * them by invalid_time. The value lambdas line up with the @Parameter columns, and the operator
 * lambdas set the comparison.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferICA
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class IcaDao internal constructor(db: DatabaseWrapper): EntityDao(db) {

    fun addOfferIca(offerICA: OfferICA) {
        insert(offerICA)
    }

    fun deleteOfferIcaByOfferId(@Parameter(columnName = "offer_id") offerId: String) {
        delete(
            OfferICA::class.java,
            { arrayOf(offerId) },
            null
        )
    }

    /**
     * 按 offerId 获取 ICA
     */
    fun getOfferIcaByOfferId(
        @Parameter(columnName = "offer_id") offerId: String
    ): OfferICA? {
        // Limit 1, so when an offer id is duplicated only the first row returned is seen; null
        // when there is none.
        return select(
            OfferICA::class.java,
            { arrayOf(offerId) },
            null,
            null,
            1
        ).run {
            if (isNotEmpty()) this[0]
            else null
        }
    }

    /**
     * 获取有效的Offer
     */
    fun getInvalidOfferIcaAll(
        @Parameter(columnName = "invalid_time") invalidCacheTime: Long = System.currentTimeMillis()
    ): List<OfferICA> {
        // Returns the rows whose invalid_time is later than the given moment, which defaults to
        // now.
        return select(
            OfferICA::class.java,
            { arrayOf(invalidCacheTime) },
            {
                arrayOf(">")
            },
            null,
            null
        )
    }


    /**
     * 获取 invalid_time 不等于给定值的 ICA
     */
    fun getRemoveAdsOffer(
        @Parameter(columnName = "invalid_time") invalidTime: Long = 0
    ): List<OfferICA> {
        // With the default 0, returns every row whose invalid_time is anything other than 0.
        return select(
            OfferICA::class.java,
            { arrayOf(invalidTime) },
            {
                arrayOf("!=")
            },
            null,
            null
        )
    }

    /**
     *  更新ICA
     */
    fun updateOfferIcaByOfferId(
        offerICA: OfferICA,
        @Parameter(columnName = "offer_id") offerId: String = offerICA.offerId
    ) {
        // Rewrites every row with this offer id; an unknown id changes nothing, since inserting is
        // left to addOfferIca.
        update(
            offerICA,
            { arrayOf(offerId) },
            null)
    }
}
