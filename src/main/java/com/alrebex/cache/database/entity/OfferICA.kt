/*
 * OfferICA is a row in rx_offer_ica that tracks an offer's ica value, how often it was shown and
 * an invalid time.
 */
package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity

@Entity(tableName = "rx_offer_ica")
data class OfferICA(
    @ColumnInfo(name = "offer_id") val offerId: String,
    @ColumnInfo(name = "ica") val ica: Int,
    @ColumnInfo(name = "show_counts") var showCounts: Int,
    @ColumnInfo(name = "invalid_time") var invalidTime: Long
) {
    /**
     * The defaults are ica 3, with zero shows and zero invalid time.
     */
    constructor(): this("", 3, 0, 0)
}
