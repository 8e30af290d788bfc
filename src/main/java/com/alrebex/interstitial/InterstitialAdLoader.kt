/*
 * Loads one interstitial offer for a unit and reports the result to the app's listener and to the
 * event tracker. reload starts each attempt: it refuses when the SDK is not initialized or a load
 * is already running, then either serves a still-fresh cached offer or asks the server, whose
 * reply arrives in onDataReceived or onError. Offers from both sources go through
 * handleInterstitial, which picks a video or an image path, caches the offer and, for video,
 * continues in handleVideo. Each branch of those two methods ends by setting the load state and
 * calling the listener's success or failure.
 */
package com.alrebex.interstitial

import com.alrebex.AppContext
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.entity.OfferInterstitial
import com.alrebex.cache.database.repository.InterstitialRepository
import com.alrebex.core.AdRequestUnit
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.playercommon.business.VideoPreloader
import com.alrebex.playercommon.business.VideoSourceChecker
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import com.alrebex.utils.AdViewUtils
import org.json.JSONArray

// Load states passed to setLoadCount: 1 loaded, 2 failed, 3 requesting.
class InterstitialAdLoader(
    private val unitId: String,
    price: Double,
    private val adListener: RXSdkAd.RXInterstitialAdListener
) : AdRequestUnit(unitId, price) {
    private val adInfo = RXAdInfo(unitId)
    /**
     * Built on the first successful load and then reused, so every later success hands the
     * listener the same ad object, which shares this loader's adInfo.
     */
    private val bidLazy = lazy { RXInterstitialAdImpl(unitId, adInfo, price) }
    /**
     * Regenerated by each reload and put on server offers and on every tracked event, so the
     * events of one attempt can be matched; it stays empty until the first reload.
     */
    private var requestId = ""

    private fun getBid() = bidLazy.value

    /**
     * Also sends the preload event, because offers fetched from the server are handled with
     * pIsPreload true, while cache hits are not.
     */
    private fun loadFromServer() {
        requestFromServer()
        EventTracker.track("rx_pre_load_inter", unitId, getTemplate().templateId.toString(), "", requestId, cacheCount())
    }

    override fun adType(): Int = 287

    override fun reload() {
        super.reload()
        requestId = generateRequestId()
        EventTracker.track("rx_load_inter", unitId, getTemplate().templateId.toString(), "", requestId, cacheCount())

        // Fails before the load state is touched, so a reload after initialization is not blocked
        // by this attempt.
        if (!RXSDK.isInitialized()) {
            adListener.failure(adInfo, RXError.NOT_INITIALIZED)
            EventTracker.track("rx_load_inter_failure", unitId, getTemplate().templateId.toString(), "", requestId, cacheCount(), "sdk not init")
            return
        }
        RXLogUtil.d("interstitial video begin load")

        // State 3 means an earlier attempt has not finished. A second reload is rejected instead
        // of starting a parallel request, and because it returns before setLoadCount, the running
        // attempt keeps its state.
        if (getLoadCount() == 3) {
            adListener.failure(adInfo, RXError.AD_REQUESTING)
            EventTracker.track("rx_load_inter_failure", unitId, getTemplate().templateId.toString(), "", requestId, cacheCount(), "current requesting")
            return
        }
        setLoadCount(3)
        val inter = InterstitialRepository.getInterstitialByUnitId(unitId)
        if (inter != null) {
            RXLogUtil.d("interstitial video get from local")
            // adCacheTime is in seconds and cacheTime is in milliseconds. With adCacheTime 3600
            // the limit is 3,600,000 ms, so an offer cached 7,200,000 ms ago is removed and
            // fetched again, while one cached 60,000 ms ago is used as is.
            if (System.currentTimeMillis() - inter.cacheTime > getSetting().adCacheTime * 1000) {
                RXLogUtil.d("interstitial video local cache is expired")
                InterstitialRepository.removeVideoCache(inter)
                RXLogUtil.d("interstitial video after remove cache to request from serve")
                loadFromServer()
            } else {
                RXLogUtil.d("interstitial video local cache is valid")
                handleInterstitial(inter, false)
            }
        } else {
            RXLogUtil.d("interstitial video request from server")
            loadFromServer()
        }
    }

    /**
     * Only the first object of the JSON array is used. unitId and requestId are overwritten with
     * this loader's values, so the cached row and the tracked events carry this unit and this
     * attempt.
     */
    override fun onDataReceived(pUnitId: String, result: String) {
        val offerInterstitial = OfferInterstitial()
        offerInterstitial.fromJson(JSONArray(result).getJSONObject(0))
        offerInterstitial.unitId = unitId
        offerInterstitial.requestId = requestId
        handleInterstitial(offerInterstitial, true)
    }

    /**
     * A server failure counts as both a preload failure and a load failure, whereas
     * handleInterstitial and handleVideo add the preload event only when pIsPreload is true.
     */
    override fun onError(pUnitId: String, error: RXError) {
        setLoadCount(2)
        adListener.failure(adInfo, error)
        EventTracker.track("rx_pre_load_inter_failure", unitId, getTemplate().templateId.toString(), "", requestId, cacheCount(), error.msg)
        EventTracker.track("rx_load_inter_failure", unitId, getTemplate().templateId.toString(), "", requestId, cacheCount(), error.msg)
    }

    /**
     * Marks the load as done, copies the offer's price into adInfo through the base class, then
     * gives the listener the shared ad object.
     */
    private fun onOfferReady(pOffer: OfferBase) {
        setLoadCount(1)
        applyOfferPrice(adInfo, pOffer)
        adListener.success(adInfo, getBid())
    }

    /**
     * isCloseAllowed, given the template and the offer image, chooses the path. True needs a
     * non-empty video URL and continues in handleVideo; false needs a non-empty image and succeeds
     * right away. The offer is cached only after that field is checked, so an unusable offer is
     * not stored here.
     */
    private fun handleInterstitial(offer: OfferInterstitial, pIsPreload: Boolean) {
        val isInVisibleEnough = AdViewUtils.isCloseAllowed(getTemplate().templateId, offer.image)
        if(isInVisibleEnough){
            if (offer.videoUrl.isEmpty()) {
                setLoadCount(2)
                adListener.failure(adInfo, RXError.AD_ERROR_OFFER)
                return
            }
            InterstitialRepository.cacheInterstitial(offer)
            handleVideo(offer, pIsPreload)
        } else {
            if (offer.image.isEmpty()) {
                setLoadCount(2)
                EventTracker.track("rx_load_inter_failure", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount(), RXError.AD_ERROR_OFFER.msg)
                if (pIsPreload) {
                    EventTracker.track("rx_pre_load_inter_failure", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount(), RXError.AD_ERROR_OFFER.msg)
                }
                adListener.failure(adInfo, RXError.AD_ERROR_OFFER)
                return
            }
            InterstitialRepository.cacheInterstitial(offer)
            EventTracker.track("rx_load_inter_success", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount())

            if (pIsPreload) {
                EventTracker.track("rx_pre_load_inter_success", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount())
            }
            onOfferReady(offer)
        }

    }

    /**
     * A video that VideoSourceChecker already reports as cached succeeds at once. Otherwise
     * success waits for the preloader's callback, and any unsuccessful preload is reported as
     * VIDEO_LOAD_TIMEOUT, whatever pCause holds.
     */
    private fun handleVideo(offer: OfferInterstitial, pIsPreload: Boolean) {
        val context = AppContext.getInstance().context
        if (!VideoSourceChecker.isCached(context, offer.videoUrl)) {
            VideoSourceChecker.preloader(context).preload(
                context,
                offer.videoUrl
            ) { isSuc, pCause ->
                if (isSuc) {
                    onOfferReady(offer)
                    EventTracker.track("rx_load_inter_success", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount())
                    if (pIsPreload) {
                        EventTracker.track("rx_pre_load_inter_success", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount())
                    }
                } else {
                    setLoadCount(2)
                    adListener.failure(adInfo, RXError.VIDEO_LOAD_TIMEOUT)

                    EventTracker.track("rx_load_inter_failure", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount(), "video source timeout")
                    if (pIsPreload) {
                        EventTracker.track("rx_pre_load_inter_failure", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount(), "video source timeout")
                    }
                }
            }
        } else {
            onOfferReady(offer)
            EventTracker.track("rx_load_inter_success", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount())

            if (pIsPreload) {
                EventTracker.track("rx_pre_load_inter_success", unitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount())
            }
        }
    }
}
