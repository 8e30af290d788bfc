/*
 * Keeps interactive offers keyed by unit_id: cacheOffer looks for an existing row with
 * getByUnitId, then updates that row or inserts a new one, and the other methods read or delete by
 * unit id.
 */
package com.alrebex.cache.database.dao

import com.alrebex.cache.database.entity.OfferInteractive
import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter

class InteractiveDao(db: DatabaseWrapper) : EntityDao(db) {

    fun cacheOffer(
        offer: OfferInteractive,
        @Parameter(columnName = "unit_id") unitId: String = offer.unitId
    ) {
        // The lookup reads offer.unitId, but the update filters on the unitId argument; the two
        // differ only if a caller overrides its default.
        if (getByUnitId(offer.unitId) != null) {
            update(offer, { arrayOf(unitId) }, null)
        } else {
            insert(offer)
        }
    }

    fun deleteByUnitId(@Parameter(columnName = "unit_id") unitId: String) {
        delete(OfferInteractive::class.java, { arrayOf(unitId) }, null)
    }

    fun getByUnitId(@Parameter(columnName = "unit_id") unitId: String): OfferInteractive? {
        val result = select(OfferInteractive::class.java, { arrayOf(unitId) }, null, null, 1)
        return if (result.isEmpty()) null else {
            result[0] as OfferInteractive
        }
    }
}
