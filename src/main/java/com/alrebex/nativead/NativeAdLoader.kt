/*
 * Runs one native-ad load for a unit. reload() resets state and logs a load event per request id,
 * then takes one of three paths: it fails at once when the SDK is not initialized or a load is
 * already in flight, it serves the ad from valid cached offers, or it asks the server for the
 * shortfall. Server answers arrive through onDataReceived or onError, and both end in
 * checkCompletion, which counts down pendingCount and reports once the last answer is in.
 * resetLoadCount handles the timeout path and sets timedOut so late answers stop adding views or
 * notifying. loadCount is 3 while loading, 2 after failure and 1 after success.
 */
package com.alrebex.nativead

import android.content.Context
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferNative
import com.alrebex.cache.database.repository.NativeRepository
import com.alrebex.core.AdRequestUnit
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.tools.eventagent.EventTracker
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 原生广告单次请求任务
 */
class NativeAdLoader(
    private val mContext: Context,
    private val mUnitId: String,
    bidFloor: Double,
    private val mLoadListener: RXSdkAd.RXNativeAdListener
) : AdRequestUnit(mUnitId, bidFloor) {

    override fun adType(): Int = 42

    /**
     * Shared by every result of this loader; each accepted offer overwrites its price, so it ends
     * up with the last accepted offer's price.
     */
    private val adInfo by lazy {
        RXAdInfo(mUnitId)
    }
    /**
     * Index i pairs with the i-th cached offer or server request, and resetLoadCount walks this
     * list to find ids that got no view.
     */
    private val requestIds = mutableListOf<String>()
    private var nativeViews = mutableListOf<RXNativeView>()
    private var requestCount: Int = 1

    /**
     * 请求数量固定为 1，传入的 count 不生效。
     */
    fun setCount(count: Int = 1): NativeAdLoader {
        requestCount = 1
        return this
    }

    private var errors = mutableListOf<RXError>()
    private var pendingCount = 0
    /**
     * Set only by resetLoadCount and cleared by reload when no load is in flight; while set,
     * onDataReceived still saves valid offers but adds no view, and checkCompletion stays silent.
     */
    private val timedOut = AtomicBoolean(false)

    private fun getCachedOffers(): List<OfferNative>? {
        return NativeRepository.getNativeByUnitId(mUnitId)
    }

    override fun reload() {
        // State is cleared only when no load is in flight, so a rejected overlapping call leaves
        // the running load's views and errors in place.
        if (loadCount != 3) {
            requestIds.clear()
            errors = mutableListOf()
            nativeViews = mutableListOf()
            timedOut.set(false)
        }
        super.reload()
        for (i in 1..requestCount) {
            val requestId = generateRequestId()
            requestIds.add(requestId)
            EventTracker.track("rx_load_native", mUnitId, getTemplate().templateId.toString(), null, requestId, cacheCount())
        }
        if (!RXSDK.isInitialized()) {
            setLoadCount(2)
            for (i in 0 until requestCount) {
                reportLoadError(RXError.NOT_INITIALIZED, requestIds[i], isTimeout = false)
            }
            mLoadListener.failure(adInfo, errors)
            return
        }
        if (loadCount == 3) {
            setLoadCount(2)
            for (i in 0 until requestCount) {
                reportLoadError(RXError.AD_REQUESTING, requestIds[i], isTimeout = false)
            }
            mLoadListener.failure(adInfo, errors)
            return
        }
        setLoadCount(3)
        scheduleLoad(10000)

        // A null result sends every request to the server; an empty list takes the partial path
        // below with zero valid offers and ends the same way.
        val cachedOffers = getCachedOffers()
        if (cachedOffers == null) {
            pendingCount = requestCount
            for (i in 0 until pendingCount) {
                requestFromServer(requestIds[i])
            }
            setLoadCount(3)
            return
        }

        val validOffers = cachedOffers.filter { it.isCacheValid(getSetting().adCacheTime) }
        // With requestCount fixed at 1, a single valid cached offer is enough: it becomes the only
        // view and success is reported without a network request.
        if (validOffers.size >= requestCount) {
            for (i in 0 until requestCount) {
                val offer = validOffers[i]
                val requestId = requestIds[i]
                adInfo.price = offer.price
                EventTracker.track("rx_load_native_success", mUnitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount(), mapOf("is_cache" to true))
                nativeViews += RXNativeView(requestId, offer, mContext)
            }
            flushQueue()
            notifySuccess()
            return
        }

        for (i in validOffers.indices) {
            val offer = validOffers[i]
            val requestId = requestIds[i]
            adInfo.price = offer.price
            EventTracker.track("rx_load_native_success", mUnitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount(), mapOf("is_cache" to true))
            nativeViews += RXNativeView(requestId, offer, mContext)
        }

        // Only the shortfall goes to the server, using the ids after those taken by cached offers;
        // with requestCount 1 and no valid offer, pendingCount is 1 and requestIds[0] is
        // requested.
        pendingCount = requestCount - validOffers.size
        for (i in 0 until (requestCount - validOffers.size)) {
            requestFromServer(requestIds[i + validOffers.size])
        }
        setLoadCount(3)
    }

    private fun reportLoadError(error: RXError, reqId: String, isTimeout: Boolean) {
        errors += error
        if(isTimeout){
            EventTracker.trackWithMessage("rx_load_native_timeout", mUnitId, getTemplate().templateId.toString(), null, reqId, cacheCount(), error.toString())
        } else {
            EventTracker.trackWithMessage("rx_load_native_failure", mUnitId, getTemplate().templateId.toString(), null, reqId, cacheCount(), error.toString())
        }
    }

    private fun checkCompletion() {
        // Pre-decrement, so only the last outstanding answer gets past this line; with a single
        // server request, pendingCount goes from 1 to 0 on that reply.
        if (--pendingCount != 0) return
        flushQueue()
        // After a timeout, resetLoadCount has already notified the listener, so a late last answer
        // must not notify a second time.
        if (timedOut.get()) return
        if (nativeViews.isNotEmpty()) {
            notifySuccess()
        } else {
            setLoadCount(2)
            mLoadListener.failure(adInfo, errors)
        }
    }

    private fun notifySuccess() {
        setLoadCount(1)
        mLoadListener.success(adInfo, nativeViews)
    }

    override fun onDataReceived(requestId: String, json: String) {
        // Only the first element of the response array is read; the key joins unit id, the offer's
        // id field and the current time, so repeated answers for one offer get distinct keys.
        val offerId = JSONArray(json).get(0) as JSONObject
        val offer = OfferNative(mUnitId + offerId.optString("id") + System.currentTimeMillis())
        offer.fromJson(offerId)
        offer.unitId = mUnitId
        offer.requestId = requestId
        adInfo.price = offer.price

        if (offer.isParamsValid()) {
            NativeRepository.saveNative(offer)
            EventTracker.track("rx_load_native_success", mUnitId, getTemplate().templateId.toString(), offer.offerId, requestId, cacheCount(), mapOf("is_cache" to false))
            // A valid offer that arrives after the timeout is still saved to the repository but is
            // not handed to the listener.
            if (!timedOut.get()) {
                nativeViews += RXNativeView(requestId, offer, mContext)
            }
        } else {
            reportLoadError(RXError.AD_ERROR_OFFER, requestId, isTimeout = false)
        }
        checkCompletion()
    }

    override fun onError(requestId: String, error: RXError) {
        reportLoadError(error, requestId, isTimeout = false)
        checkCompletion()
    }

    override fun resetLoadCount() {
        timedOut.set(true)
        for (reqId in requestIds) {
            // Only ids with neither a cached nor a server view count as timed out; with one id and
            // no view, one AD_LOAD_TIMEOUT is added and failure is reported.
            if (nativeViews.none { it.mRequestId == reqId }) {
                reportLoadError(RXError.AD_LOAD_TIMEOUT, reqId, isTimeout = true)
            }
        }
        if (nativeViews.isNotEmpty()) {
            notifySuccess()
        } else {
            setLoadCount(2)
            mLoadListener.failure(adInfo, errors)
        }
    }
}
