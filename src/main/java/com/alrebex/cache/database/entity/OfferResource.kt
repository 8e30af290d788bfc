/*
 * OfferResource is a row in rx_offer_resource that stores per-offer JSON text. timeStamp is set to
 * the end of the current day on creation. getShowTimes reads a count from that JSON on every call.
 */
package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

@Entity(tableName = "rx_offer_resource")
data class OfferResource(
    @ColumnInfo(name = "offer_id") val offerId: String,
    @ColumnInfo(name = "resource") val resource: String
) {

    /**
     * This field is outside the primary constructor, so data-class equality ignores it.
     */
    @ColumnInfo(name = "time_stamp")
    var timeStamp: Long = 0

    /**
     * This sets the time to 23:59:59 today in the default time zone. Milliseconds keep their
     * current value.
     */
    init {
        val currentTimeStamp = Calendar.getInstance()
        currentTimeStamp[Calendar.HOUR_OF_DAY] = 23
        currentTimeStamp[Calendar.MINUTE] = 59
        currentTimeStamp[Calendar.SECOND] = 59
        timeStamp = currentTimeStamp.timeInMillis
    }

    /**
     * This returns 0 when rid is absent or resource is not a valid JSON object.
     */
    fun getShowTimes(rid: String): Int {
        return try {
            JSONObject(resource).optInt(rid, 0)
        } catch (e: JSONException) {
            e.printStackTrace()
            0
        }
    }

}
