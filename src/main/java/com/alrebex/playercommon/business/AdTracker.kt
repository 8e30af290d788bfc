package com.alrebex.playercommon.business

import com.alrebex.utils.UrlTrackUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * The progress tracking of a video offer (its ad_tracking): a JSON object from a percent of the video ("0" to
 * "100") to the urls reported once the playback has reached it, while the tracker runs (from start to stop).
 */
class AdTracker(private val urlsByPercent: Map<Int, List<String>> = emptyMap()) {

    private val reported = HashSet<Int>()
    private var running = false

    fun start() {
        running = true
        updateProgress(0)
    }

    fun stop() {
        running = false
    }

    fun updateProgress(progress: Int) {
        if (!running) return
        urlsByPercent.filterKeys { it <= progress && reported.add(it) }.values.flatten().forEach {
            UrlTrackUtil.reportUrl(it)
        }
    }

    companion object {
        /** An empty tracker for an offer without (or with unreadable) tracking. */
        fun fromJson(json: String?): AdTracker {
            val map = HashMap<Int, List<String>>()
            try {
                val obj = JSONObject(json ?: return AdTracker())
                for (key in obj.keys()) {
                    val percent = key.toIntOrNull() ?: continue
                    val urls = obj.optJSONArray(key) ?: JSONArray().put(obj.optString(key))
                    map[percent] = (0 until urls.length()).map { urls.getString(it) }.filter { it.isNotEmpty() }
                }
            } catch (_: Exception) {
                return AdTracker()
            }
            return AdTracker(map)
        }
    }
}
