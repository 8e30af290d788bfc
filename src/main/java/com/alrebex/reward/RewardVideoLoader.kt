/*
 * Loads a reward offer for one unit and reports the result to an RXRewardVideoAdListener. reload
 * checks SDK initialisation and rejects overlapping loads, then uses the locally cached offer if
 * it is younger than adCacheTime, or otherwise asks the server. Server data arrives in
 * onDataReceived, which parses and caches the offer, while errors arrive in onError. Both paths
 * end in onOfferReady, which makes sure the video file is stored locally, preloading it if needed,
 * before reporting success with the shared RewardVideoAd. loadCount tracks progress: 3 while a
 * load runs, 1 after success and 2 after failure. Each step is paired with tracking events that
 * carry the current requestId.
 */
package com.alrebex.reward

import com.alrebex.AppContext
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferRewardVideo
import com.alrebex.cache.database.repository.RewardVideoRepository
import com.alrebex.core.AdRequestUnit
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.playercommon.business.VideoSourceChecker
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import org.json.JSONArray

internal class RewardVideoLoader(
    unitId: String, bidFloor: Double, private val listener: RXSdkAd.RXRewardVideoAdListener
) :
    AdRequestUnit(unitId, bidFloor) {

    private val adUnitId = unitId

    private val adInfo = RXAdInfo(unitId)

    /**
     * Created on the first successful load and then reused, so registry registration happens only
     * then. bidFloor is passed on as the ad's showId.
     */
    private val rewardAd = lazy { RewardVideoAd(adUnitId, adInfo, bidFloor) }

    /**
     * Replaced on each reload and stamped on server offers, so every event from one load shares
     * the same id.
     */
    private var requestId = ""

    private fun getRewardAd(): RewardVideoAd {
        return rewardAd.value
    }

    /**
     * serve is true only for offers just fetched from the server; it adds the pre-load success or
     * failure events.
     */
    private fun onOfferReady(offer: OfferRewardVideo, serve: Boolean) {
        val context = AppContext.getInstance().getContext()
        if (VideoSourceChecker.isCached(context, offer.videoUrl)) {
            // Setting 1 releases the in-progress guard that reload checks, so another load can
            // start.
            super.setLoadCount(1)
            applyOfferPrice(adInfo, offer)
            listener.success(adInfo, getRewardAd())
            EventTracker.trackEvent(
                "rx_load_rv_success",
                adUnitId,
                getTemplate().templateId.toString(),
                offer.offerId,
                requestId,
                cacheCount()
            )
            if (serve) {
                EventTracker.trackEvent(
                    "rx_pre_load_rv_success",
                    adUnitId,
                    getTemplate().templateId.toString(),
                    offer.offerId,
                    requestId,
                    cacheCount()
                )
            }
        } else {
            // Video source not cached yet: preload it before reporting the result
            VideoSourceChecker.preloader(context)
                .preload(context, offer.videoUrl) { success, _ ->
                    if (success) {
                        // The same success steps as the already-cached branch, run from the
                        // preload callback once the file is stored.
                        super.setLoadCount(1)
                        applyOfferPrice(adInfo, offer)
                        listener.success(adInfo, getRewardAd())
                        EventTracker.trackEvent(
                            "rx_load_rv_success",
                            adUnitId,
                            getTemplate().templateId.toString(),
                            offer.offerId,
                            requestId,
                            cacheCount()
                        )
                        if (serve) {
                            EventTracker.trackEvent(
                                "rx_pre_load_rv_success",
                                adUnitId,
                                getTemplate().templateId.toString(),
                                offer.offerId,
                                requestId,
                                cacheCount()
                            )
                        }
                    } else {
                        // Any preload failure is reported as VIDEO_LOAD_TIMEOUT, whatever the
                        // underlying cause.
                        super.setLoadCount(2)
                        listener.failure(
                            adInfo, RXError.VIDEO_LOAD_TIMEOUT
                        )
                        EventTracker.trackEvent(
                            "rx_load_rv_failure",
                            adUnitId,
                            getTemplate().templateId.toString(),
                            offer.offerId,
                            requestId,
                            cacheCount(),
                            "video source timeout"
                        )
                        if (serve) {
                            EventTracker.trackEvent(
                                "rx_pre_load_rv_failure",
                                adUnitId,
                                getTemplate().templateId.toString(),
                                offer.offerId,
                                requestId,
                                cacheCount(),
                                "video source timeout"
                            )
                        }
                    }
                }
        }
    }

    private fun loadFromServer() {
        requestFromServer()
        // Logged right after the request is issued, with an empty offer id because none is known
        // yet.
        EventTracker.trackEvent(
            "rx_pre_load_rv", adUnitId, getTemplate().templateId.toString(), "", requestId, cacheCount()
        )
    }

    override fun onError(what: String, error: RXError) {
        // Errors here only come from the server path, so both the pre-load and the load failure
        // events are sent.
        super.setLoadCount(2)
        listener.failure(adInfo, error)
        EventTracker.trackEvent(
            "rx_pre_load_rv_failure",
            adUnitId,
            getTemplate().templateId.toString(),
            "",
            requestId,
            cacheCount(),
            error.msg
        )
        EventTracker.trackEvent(
            "rx_load_rv_failure",
            adUnitId,
            getTemplate().templateId.toString(),
            "",
            requestId,
            cacheCount(),
            error.msg
        )
    }

    override fun onDataReceived(what: String, json: String) {
        val offer = OfferRewardVideo()
        val obj = JSONArray(json)
        // Only the first element of the returned array is used.
        offer.fromJson(obj.getJSONObject(0))
        offer.unitId = adUnitId
        offer.requestId = requestId
        // Without a video URL the offer is dropped uncached, and the load ends with failure state
        // 2.
        if (offer.videoUrl.isEmpty()) {
            super.setLoadCount(2)
            listener.failure(adInfo, RXError.AD_ERROR_OFFER)
            return
        }
        // Cached before the video check so that show and later reloads can find it even while the
        // file is still preloading.
        RewardVideoRepository.cacheRewardVideo(offer)
        onOfferReady(offer, true)
    }

    override fun adType(): Int {
        return 94
    }

    override fun reload() {
        super.reload()
        // The new id is generated before any early return, so even a rejected load's failure event
        // has its own requestId.
        requestId = generateRequestId()
        EventTracker.trackEvent(
            "rx_load_rv", adUnitId, getTemplate().templateId.toString(), "", requestId, cacheCount()
        )
        // loadCount is left as it was here, so this failure does not affect the overlap guard.
        if (!RXSDK.isInitialized()) {
            listener.failure(adInfo, RXError.NOT_INITIALIZED)
            EventTracker.trackEvent(
                "rx_load_rv_failure",
                adUnitId,
                getTemplate().templateId.toString(),
                "",
                requestId,
                cacheCount(),
                "sdk not init"
            )
            return
        }

        RXLogUtil.d("reward video begin load")

        // A second reload while one is still running is rejected with AD_REQUESTING, without any
        // further request.
        if (loadCount == 3) {
            listener.failure(adInfo, RXError.AD_REQUESTING)
            EventTracker.trackEvent(
                "rx_load_rv_failure",
                adUnitId,
                getTemplate().templateId.toString(),
                "",
                requestId,
                cacheCount(),
                "current requesting"
            )
            return
        }
        super.setLoadCount(3)

        val offer = RewardVideoRepository.getRewardVideoByUnitId(adUnitId)
        if (offer != null) {
            RXLogUtil.d("reward video get from local")
            // cacheTime and the clock are in milliseconds and adCacheTime is in seconds. For
            // example, with adCacheTime 3600, an age of 4,000,000 ms exceeds 3,600,000, so the
            // offer is dropped and refetched.
            val exp = System.currentTimeMillis() - offer.cacheTime
            if (exp > getSetting().adCacheTime * 1000) {
                RXLogUtil.d("reward video local cache is expired")
                RewardVideoRepository.removeRewardVideoCache(offer)
                RXLogUtil.d("reward video after remove cache to request from serve")
                loadFromServer()
            } else {
                RXLogUtil.d("reward video local cache is valid")
                // A valid local offer counts as a load, not a server pre-load, so serve is false.
                onOfferReady(offer, false)
            }
        } else {
            RXLogUtil.d("reward video request from server")
            loadFromServer()
        }
    }
}
