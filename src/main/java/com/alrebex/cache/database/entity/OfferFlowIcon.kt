package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import org.json.JSONArray
import org.json.JSONException

/**
 * A cached flow icon offer; the row id tells the stored copy apart, clickCounts how often it was clicked.
 */
@Entity(tableName = "rx_offer_flow_icon")
class OfferFlowIcon : OfferBase() {
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) var id: Int = 0
    @ColumnInfo(name = "click_counts") var clickCounts: Int = 0

    fun isParamsValid(): Boolean = offerId.isNotEmpty() && (icon.isNotEmpty() || image.isNotEmpty()) && clickUrl.isNotEmpty()

    companion object {
        /** The first offer of an ad_info array for the unit, or null when it is unreadable or incomplete. */
        @JvmStatic
        fun build(unitId: String, json: String): OfferFlowIcon? {
            return try {
                val offer = OfferFlowIcon()
                offer.fromJson(JSONArray(json).getJSONObject(0))
                offer.unitId = unitId
                if (offer.isParamsValid()) offer else null
            } catch (e: JSONException) {
                null
            }
        }
    }
}
