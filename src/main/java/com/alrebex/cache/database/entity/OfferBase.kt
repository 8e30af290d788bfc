package com.alrebex.cache.database.entity

import android.content.Context
import com.alrebex.AppContext
import com.alrebex.Const
import com.alrebex.bean.AdInfo
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import org.json.JSONObject

/**
 * What every cached ad offer holds; each format's entity adds its own columns and reads them in parseJson.
 * An ad_info item of the ad server carries these fields under the column names. An offer is also the click that
 * ClickManager handles: it leads to its click url, opened as its open type says.
 */
open class OfferBase : ClickInfo {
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

    override val adInfo: AdInfo
        get() = object : AdInfo() {
            override val packageName: String get() = ""
            override val uniqueId: String get() = this@OfferBase.uniqueId
            override val clickJumpType: Int get() = openType
            override val clickJumpUrl: String get() = clickUrl
            override val offerId: String get() = this@OfferBase.offerId
            override val offerType: Int get() = 0
            override val isWebviewSpider: Boolean get() = false
        }
    override val otherContent: String get() = ""
    override val applicationContext: Context get() = AppContext.getInstance().context
    override val ua: String get() = Const.WebConfig.userAgent
}
