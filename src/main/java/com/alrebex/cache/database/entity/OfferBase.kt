package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import org.json.JSONObject

/**
 * What every cached ad offer holds; each format's entity adds its own columns and reads them in parseJson.
 * An ad_info item of the ad server carries these fields under the column names.
 */
open class OfferBase {
    @ColumnInfo(name = "unit_id") var unitId: String = ""
    @ColumnInfo(name = "offer_id") var offerId: String = ""
    @ColumnInfo(name = "request_id") var requestId: String = ""
    @ColumnInfo(name = "template_id") var templateId: String = ""
    @ColumnInfo(name = "price") var price: Double = 0.0
    @ColumnInfo(name = "rid") var rid: String = ""
    @ColumnInfo(name = "image") var image: String = ""
    @ColumnInfo(name = "icon") var icon: String = ""
    @ColumnInfo(name = "title") var title: String = ""
    @ColumnInfo(name = "description") var desc: String = ""
    @ColumnInfo(name = "cta") var cta: String = ""
    @ColumnInfo(name = "click_url") var clickUrl: String = ""
    @ColumnInfo(name = "open_type") var openType: Int = 0
    @ColumnInfo(name = "impression_url") var impressionUrl: String = ""
    @ColumnInfo(name = "notice_url") var noticeUrl: String = ""
    @ColumnInfo(name = "preload_image_url") var preloadImageUrl: String = ""
    @ColumnInfo(name = "cache_time") var cacheTime: Long = System.currentTimeMillis()
    @ColumnInfo(name = "unique_id") var uniqueId: String = ""

    fun fromJson(json: JSONObject) {
        offerId = json.optString("offer_id", offerId)
        requestId = json.optString("request_id", requestId)
        templateId = json.optString("template_id", templateId)
        price = json.optDouble("price", price)
        rid = json.optString("rid", rid)
        image = json.optString("image", image)
        icon = json.optString("icon", icon)
        title = json.optString("title", title)
        desc = json.optString("description", desc)
        cta = json.optString("cta", cta)
        clickUrl = json.optString("click_url", clickUrl)
        openType = json.optInt("open_type", openType)
        impressionUrl = json.optString("impression_url", impressionUrl)
        noticeUrl = json.optString("notice_url", noticeUrl)
        preloadImageUrl = json.optString("preload_image_url", preloadImageUrl)
        parseJson(json)
    }

    open fun parseJson(json: JSONObject) {}
}
