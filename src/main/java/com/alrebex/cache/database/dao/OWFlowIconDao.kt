/*
 * Stores and reads flow-icon offers keyed by unit_id, with cache_time marking when each one was
 * cached. Each public method returns the values of its @Parameter-annotated arguments from a
 * lambda, in declaration order, and hands them to the inherited select, update or delete. An
 * optional operator lambda and an order string refine the match. getEffectiveOfferByUnitId treats
 * an offer as usable only while its cache_time is newer than the Setting's cache window.
 * addOrUpdateOffer relies on the private unit lookup to choose between insert and update.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.entity.Setting
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class OWFlowIconDao(db: DatabaseWrapper): EntityDao(db) {

    fun addOfferAndGet(
        entity: OfferOWFlowIcon,
        @Parameter(columnName = "unit_id") unitId: String = entity.unitId,
        @Parameter(columnName = "cache_time") cacheTime: Long = entity.cacheTime,
    ): OfferOWFlowIcon {
        // Inserts first, then reads back one row matching the same unit_id and cache_time.
        insert(entity)
        val offers = select(OfferOWFlowIcon::class.java, {
            return@select arrayOf(unitId, cacheTime)
        }, null, null, 1)
        // Falls back to the passed entity when the read-back finds nothing.
        return if (offers.isNotEmpty()) {
            offers[0]
        } else {
            entity
        }
    }

    fun addOrUpdateOffer(
        entity: OfferOWFlowIcon,
        @Parameter(columnName = "unit_id") unitId: String = entity.unitId,
    ) {
        // Loads every row for the unit only to test whether any exists; an empty list means
        // insert, otherwise rows matching unitId are updated.
        val offer = getOffersByUnitId(unitId)
        if (offer.isEmpty()) {
            insert(entity)
        } else {
            update(entity, {
                return@update arrayOf(unitId)
            }, null)
        }
    }

    /**
     * The entity only supplies the default unitId; nothing else in it is used.
     */
    fun deleteOfferByUnitId(
        entity: OfferOWFlowIcon,
        @Parameter(columnName = "unit_id") unitId: String = entity.unitId,
    ) {
        delete(OfferOWFlowIcon::class.java, {
            return@delete arrayOf(unitId)
        }, null)
    }

    /**
     * The default cutoff scales adCacheTime by 1000 to milliseconds; with adCacheTime 600 and a
     * current time of 1,000,000 ms the cutoff is 400,000, so only rows cached after that qualify.
     */
    fun getEffectiveOfferByUnitId(
        setting: Setting,
        @Parameter(columnName = "unit_id") unitId: String,
        @Parameter(columnName = "cache_time")
        cacheTime: Long = System.currentTimeMillis() - setting.adCacheTime * 1000,
    ): OfferOWFlowIcon? {
        val result = select(
            OfferOWFlowIcon::class.java,
            {
                return@select arrayOf(unitId, cacheTime)
            },
            {
                // There is one operator per value, in the same order: unit_id must equal and
                // cache_time must be greater than the cutoff; with DESC order and limit 1 the
                // newest fresh row wins.
                return@select arrayOf("=", ">")
            },
            "cache_time DESC",
            1
        )
        // Null when no row for the unit is fresh.
        return if (result.isNotEmpty()) result[0] else null
    }

    fun updateOfferById(
        entity: OfferOWFlowIcon,
        @Parameter(columnName = "id") id: Int = entity.id,
    ) {
        // Matches on the row id rather than on unit_id.
        update(entity, {
            return@update arrayOf(id)
        }, null)
    }

    private fun getOffersByUnitId(@Parameter(columnName = "unit_id") unitId: String): List<OfferOWFlowIcon> {
        val offers = select(OfferOWFlowIcon::class.java, {
            return@select arrayOf(unitId)
        }, null, null, null)
        return offers
    }

}
