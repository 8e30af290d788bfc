/*
 * OWSetting holds one unit's settings as a row of table rx_ow_setting, keyed by unitId. It can be
 * built from a JSON object by fromJson, which maps short keys to fields and uses defaults for
 * missing ones, or rebuilt from a Parcel. cacheEndTime is declared outside the primary
 * constructor, so every new instance sets it to six hours ahead. Only the Parcel path carries the
 * original value across. writeToParcel and the Parcel constructor must read and write fields in
 * the same order.
 */
package com.alrebex.cache.database.entity

import android.os.Parcel
import android.os.Parcelable
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import org.json.JSONObject

@Entity(tableName = "rx_ow_setting")
data class OWSetting(
    @PrimaryKey @ColumnInfo(name = "unit_id") var unitId: String,
    @ColumnInfo(name = "risk_control") var riskControl: Int,
    @ColumnInfo(name = "app_image") var appImage: String,
    @ColumnInfo(name = "vc_name") var vcName: String,
    @ColumnInfo(name = "vc_icon") var vcIcon: String,
    @ColumnInfo(name = "color") var color: Int,
    @ColumnInfo(name = "daily_download_cap") var dailyDownloadCap: Int,
    @ColumnInfo(name = "refresh_internal") var refreshInternal: Int,

) : Parcelable {

    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms. Because this field sits outside the primary constructor,
     * data-class equals, hashCode and copy ignore it, and copy() gives a fresh deadline.
     */
    @ColumnInfo(name = "cache_end_time")
    var cacheEndTime :Long = (System.currentTimeMillis() + 6 * 60 * 60 * 1000L)

    /**
     * These defaults match the fallbacks in fromJson: rc 1, color 1, ddlc 1 and hpri 300000.
     */
    constructor(): this("", 1, "", "", "", 1,1, 300_000)

    /**
     * This reads in the exact order writeToParcel writes. A null string becomes "" instead of
     * failing the non-null parameters.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        // This replaces the fresh six-hour deadline set by the initializer with the value written
        // last by writeToParcel.
        cacheEndTime = parcel.readLong()
    }

    /**
     * Adding or reordering a field here needs the same change in the Parcel constructor, or later
     * reads get shifted values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(unitId)
            writeInt(riskControl)
            writeString(appImage)
            writeString(vcName)
            writeString(vcIcon)
            writeInt(color)
            writeInt(dailyDownloadCap)
            writeInt(refreshInternal)
            writeLong(cacheEndTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OWSetting> {
            override fun createFromParcel(parcel: Parcel): OWSetting {
                return OWSetting(parcel)
            }

            override fun newArray(size: Int): Array<OWSetting?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * This returns null only for a null json. Each missing key falls back to its default, so
         * {"rc":0} gives riskControl 0 with everything else defaulted. "ddlc" feeds
         * dailyDownloadCap and "hpri" feeds refreshInternal.
         */
        fun fromJson(unitId: String, json: JSONObject?): OWSetting? {
            json?.let {
                val rc = it.optInt("rc", 1)
                val aim = it.optString("aim", "")
                val vcn = it.optString("vcn", "")
                val vcico = it.optString("vcico", "")
                val color = it.optInt("color", 1)
                val ddc = it.optInt("ddlc", 1)
                val hpri = it.optInt("hpri", 300_000)
                return OWSetting(unitId, rc, aim, vcn, vcico, color, ddc, hpri)
            }
            return null
        }
    }

}
