package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import org.json.JSONObject

/**
 * What every cached offerwall entry (OW native icon, OW native, OW flow icon) holds: the unit's image and the
 * offerwall's tracking data. The OW unit request's data object carries these fields under the column names.
 */
open class OfferOWBase {
    @ColumnInfo(name = "unit_id") var unitId: String = ""
    @ColumnInfo(name = "request_id") var requestId: String = ""
    @ColumnInfo(name = "image_url") var imageUrl: String = ""
    @ColumnInfo(name = "image_crid") var imageCrid: String = ""
    @ColumnInfo(name = "unit_notice_url") var unitNoticeUrl: String = ""
    @ColumnInfo(name = "unit_impression_url") var unitImpressionUrl: String = ""
    @ColumnInfo(name = "ow_impression_url") var offerWallImpressionUrl: String = ""
    @ColumnInfo(name = "append_params") var appendParams: String = ""
    @ColumnInfo(name = "ow_template") var offerWallTemplate: Int = 0
    @ColumnInfo(name = "cache_time") var cacheTime: Long = System.currentTimeMillis()

    fun parseJson(unitId: String, json: JSONObject) {
        this.unitId = unitId
        imageUrl = json.optString("image_url", imageUrl)
        imageCrid = json.optString("image_crid", imageCrid)
        unitNoticeUrl = json.optString("unit_notice_url", unitNoticeUrl)
        unitImpressionUrl = json.optString("unit_impression_url", unitImpressionUrl)
        offerWallImpressionUrl = json.optString("ow_impression_url", offerWallImpressionUrl)
        appendParams = json.optString("append_params", appendParams)
        offerWallTemplate = json.optInt("ow_template", offerWallTemplate)
    }

    fun isParamsValid(): Boolean = imageUrl.isNotEmpty()

    fun isCacheValid(cacheSeconds: Long): Boolean = System.currentTimeMillis() - cacheTime < cacheSeconds * 1000
}
