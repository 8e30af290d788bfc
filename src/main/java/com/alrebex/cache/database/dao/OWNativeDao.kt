/*
 * Caches native offers, looked up by offer and unit ids and removed by a unique id. Reads go
 * through the inherited select, with values returned from a lambda in the order of the annotated
 * parameters. getNativeByUnitId orders rows newest first by cache_time, while getNativeOffer takes
 * whichever row the store returns first.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class OWNativeDao(db: DatabaseWrapper) : EntityDao(db) {

    fun getNativeOffer(
        @Parameter(columnName = "offer_id") pOfferId: String,
        @Parameter(columnName = "unit_id") pUnitId: String
    ): OfferOWNative? {
        // No order is given, so if several rows share this offer and unit pair, which one comes
        // back depends on the store.
        val nativeOffers = select(
            OfferOWNative::class.java,
            {
                return@select arrayOf(pOfferId, pUnitId)
            },
            null, null, 1
        )
        return if (nativeOffers.isNotEmpty()) {
            nativeOffers[0]
        } else {
            null
        }
    }

    fun updateOrAddNative(
        pOfferOWNative: OfferOWNative,
        @Parameter(columnName = "unit_id") unitId: String = pOfferOWNative.unitId
    ) {
        // Always inserts; the unitId parameter is not consulted, so existing rows for the unit
        // remain.
        insert(pOfferOWNative)
    }

    fun getNativeByUnitId(@Parameter(columnName = "unit_id") pUnitId: String): List<OfferOWNative>? {
        val owNatives = select(
            OfferOWNative::class.java,
            {
                return@select arrayOf(pUnitId)
            },
            {
                return@select arrayOf("=")
            },
            "cache_time DESC", null
        )

        // An empty result becomes null, so callers must check for null rather than for emptiness.
        return owNatives.ifEmpty {
            null
        }
    }

    fun deleteNative(
        @Parameter(columnName = "unique_id") pUniqueId: String
    ): Boolean {
        val delete = delete(
            OfferOWNative::class.java,
            {
                return@delete arrayOf(pUniqueId)
            }, null
        )
        // True when at least one row was deleted.
        return delete > 0
    }

    fun getAllNative(): List<OfferOWNative> {
            // No filter, operator, order or limit is applied.
            val result = select(
                OfferOWNative::class.java, null, null, null, null
            )
        return result
    }

}
