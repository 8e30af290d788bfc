/*
 * Loads one banner for a unit and hands an RXBannerView to the listener. reload first tries a
 * stored banner that is still within the settings' cache time and otherwise requests one from the
 * server. A server result comes back through onDataReceived or onError. A 5 s timer queue reports
 * AD_LOAD_TIMEOUT unless loadCount already shows success or failure. loadCount holds the status,
 * and the loaded flag, once set by a timeout, drops every later outcome of that attempt.
 */
package com.alrebex.banner

import android.content.Context
import android.os.Bundle
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferBanner
import com.alrebex.cache.database.repository.BannerRepository
import com.alrebex.core.AdRequestUnit
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue
import com.alrebex.tools.eventagent.EventTracker
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

// Load status values: 1 = success, 2 = failed, 3 = requesting
internal class BannerLoadTask(
    private val mContext: Context,
    private val mUnitId: String,
    rewardValue: Double,
    private val mLoadListener: RXSdkAd.RXBannerAdListener
) : AdRequestUnit(mUnitId, rewardValue) {

    private var timeoutTask: TaskQueue? = null
    private var requestId: String? = null
    /**
     * Created once and reused across reloads, so every callback for this task receives the same
     * RXAdInfo.
     */
    private val adInfo by lazy { RXAdInfo(mUnitId) }
    /**
     * Cleared on each reload and set only on the timeout path of handleFailure.
     */
    private val loaded = AtomicBoolean(false)

    override fun adType(): Int = 2

    override fun onError(what: String, error: RXError) {
        handleFailure(error, isTimeout = false)
    }

    override fun onDataReceived(what: String, json: String) {
        val offerBanner = OfferBanner()
        val offerStr = JSONArray(json).get(0) as JSONObject
        offerBanner.fromJson(offerStr)
        offerBanner.unitId = mUnitId
        // requestId is assigned in reload, so a response is expected only after reload has run.
        offerBanner.requestId = requestId!!
        if (!offerBanner.isParamsValid()) {
            handleFailure(RXError.AD_ERROR_OFFER, isTimeout = false)
            return
        }

        // The banner is saved before the loaded check, so a response that arrives after a timeout
        // is still stored for the next reload's cache lookup.
        BannerRepository.saveBanner(offerBanner)
        timeoutTask?.cancelAll()
        if (loaded.get()) return
        EventTracker.track(
            "rx_load_banner_success", mUnitId, getTemplate().templateId.toString(), offerBanner.offerId,
            requestId, cacheCount(), mutableMapOf<String, Any?>().apply {
                this["is_cache"] = false
            }
        )
        applyOfferPrice(adInfo, offerBanner)
        mLoadListener.success(adInfo, RXBannerView(requestId!!, offerBanner, mContext))
        // Setting the status to 1 makes any still-pending timeout check a no-op.
        loadCount = 1
    }

    override fun reload() {
        super.reload()
        loaded.set(false)
        // Each attempt gets a new request id, so its load, success, failure and timeout events
        // share one id.
        requestId = generateRequestId()
        EventTracker.track("rx_load_banner", mUnitId, getTemplate().templateId.toString(), null, requestId, cacheCount())
        if (!RXSDK.isInitialized()) {
            handleFailure(RXError.NOT_INITIALIZED, isTimeout = false)
            return
        } else if (loadCount == 3) {
            EventTracker.track("rx_load_banner_failure", mUnitId, getTemplate().templateId.toString(), null, requestId, cacheCount(), RXError.AD_REQUESTING.toString())
            mLoadListener.failure(adInfo, RXError.AD_REQUESTING)
            return
        }
        loadCount = 3
        // Arms the timeout 5000 ms ahead; every success or failure path cancels this queue.
        timeoutTask = TaskQueue.create(mUnitId).startDefault().postDelayed(5000L) { queue, bundle ->
            handleTimeout(queue, bundle)
        }
        val offer = getCachedOffer()
        if (offer != null) {
            // A valid stored banner is delivered synchronously with is_cache true, and no server
            // request is made.
            timeoutTask?.cancelAll()
            if (loaded.get()) return
            EventTracker.track(
                "rx_load_banner_success", mUnitId, getTemplate().templateId.toString(), offer.offerId,
                requestId, cacheCount(), mutableMapOf<String, Any?>().apply {
                    this["is_cache"] = true
                }
            )
            applyOfferPrice(adInfo, offer)
            mLoadListener.success(adInfo, RXBannerView(requestId!!, offer, mContext))
            loadCount = 1
        } else {
            requestFromServer()
        }
    }

    private fun handleTimeout(queue: TaskQueue?, bundle: Bundle?) {
        // The timeout fires only while the status is neither 1 nor 2, for example when it is still
        // 3 because no response has come back.
        if (loadCount != 1 && loadCount != 2) {
            handleFailure(RXError.AD_LOAD_TIMEOUT, isTimeout = true)
        }
    }

    private fun getCachedOffer(): OfferBanner? {
        val offer = BannerRepository.findBanner(mUnitId)
        if (offer != null && offer.isCacheValid(getSetting().adCacheTime)) {
            return offer
        }
        return null
    }

    private fun handleFailure(error: RXError, isTimeout: Boolean) {
        timeoutTask?.cancelAll()
        // The status becomes 2 before the loaded check, so even a dropped failure leaves the task
        // able to reload again.
        loadCount = 2
        if (loaded.get()) return
        if (isTimeout) {
            // After a timeout, any late success or failure of this attempt is ignored until the
            // next reload clears the flag.
            loaded.set(true)
            EventTracker.track(
                "rx_load_banner_timeout", mUnitId, getTemplate().templateId.toString(), null,
                requestId, cacheCount(), error.toString()
            )
        } else {
            EventTracker.track(
                "rx_load_banner_failure", mUnitId, getTemplate().templateId.toString(), null,
                requestId, cacheCount(), error.toString()
            )
        }
        mLoadListener.failure(adInfo, error)
    }
}
