package com.alrebex.cache.database.entity

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import org.json.JSONObject

/**
 * What a video offer adds to OfferBase: the video, its end card (an H5 page, with the id of its layout), the kind
 * of interaction it leads to and its progress tracking urls.
 */
open class OfferVideo : OfferBase() {
    @ColumnInfo(name = "video_url") var videoUrl: String = ""
    @ColumnInfo(name = "end_card") var endCard: String = ""
    @ColumnInfo(name = "end_card_id") var endCardId: Int = 0
    @ColumnInfo(name = "interactive_type") var interactiveType: Int = 0
    @ColumnInfo(name = "ad_tracking") var adTracking: String = ""

    override fun parseJson(json: JSONObject) {
        videoUrl = json.optString("video_url", videoUrl)
        endCard = json.optString("end_card", endCard)
        endCardId = json.optInt("end_card_id", endCardId)
        interactiveType = json.optInt("interactive_type", interactiveType)
        adTracking = json.optString("ad_tracking", adTracking)
    }
}
