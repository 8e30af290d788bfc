/*
 * Loads one native icon offer for a unit. It prefers a cached offer from NativeIconRepository that
 * is still valid, and otherwise asks the server through the AdRequestUnit base. reload starts each
 * attempt and sets a load timer. Every result ends in handleSuccess, which wraps the offer in a
 * NativeIconAdImpl, or in handleFailure. setLoadCount records the state: 1 loaded, 2 failed, 3
 * running. resetLoadCount counts as a timeout, and once one has been handled the finished flag
 * makes later results stop short of the listener.
 */
package com.alrebex.nativeicon

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferNativeIcon
import com.alrebex.cache.database.repository.NativeIconRepository
import com.alrebex.core.AdRequestUnit
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.tools.eventagent.EventTracker
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

class NativeIconLoader(
    mUnitId: String,
    bidFloor: Double,
    mLoadListener: RXSdkAd.RXNativeIconAdListener
) : AdRequestUnit(mUnitId, bidFloor) {

    private val iconUnitId = mUnitId

    private val loadListener = mLoadListener

    /**
     * Set only on timeout and cleared by each reload.
     */
    private val finished = AtomicBoolean(false)

    private val adInfo by lazy { RXAdInfo(iconUnitId) }

    /**
     * A fresh id is made by every reload. onDataReceived and handleSuccess depend on reload having
     * set it.
     */
    private var requestId: String? = null

    override fun adType(): Int {
        return 4
    }

    /**
     * Returns null when no row exists or the row fails isCacheValid against the configured
     * adCacheTime.
     */
    private fun getCachedIcon(): OfferNativeIcon? =
        NativeIconRepository.getNativeIconByUnitId(iconUnitId)?.takeIf {
            it.isCacheValid(getSetting().adCacheTime)
        }

    /**
     * The new id is generated before the load event, so that event and every later event of this
     * attempt share it.
     */
    override fun reload() {
        super.reload()
        finished.set(false)

        requestId = generateRequestId()
        EventTracker.track(
            "rx_load_native_icon",
            iconUnitId,
            "",
            null,
            requestId,
            getShowCount()
        )

        if (!RXSDK.isInitialized()) {
            handleFailure(RXError.NOT_INITIALIZED, false)
            return
        }

        // state 3: a load is already running
        if (getLoadCount() == 3) {
            EventTracker.track("rx_load_native_icon_failure", iconUnitId, "", null, requestId, getShowCount(), mapOf("reason" to RXError.AD_REQUESTING.toString()))
            loadListener.failure(adInfo, RXError.AD_REQUESTING)
            return
        }

        // The timer is set before the state, so a cache hit that follows must cancel it.
        scheduleLoad(5000L)
        setLoadCount(3)

        getCachedIcon()?.let {
            // A cached offer found after a timeout has been handled is ignored.
            if (finished.get()) return@let
            EventTracker.track(
                "rx_load_native_icon_success",
                iconUnitId,
                "",
                it.offerId,
                requestId,
                getShowCount(),
                mapOf("is_cache" to true)
            )
            cancelLoadTimer()
            handleSuccess(it)
        } ?: requestFromServer()
    }

    /**
     * Builds the offer from element 0 of the JSON array only. Invalid params are reported as
     * AD_ERROR_OFFER.
     */
    override fun onDataReceived(what: String, json: String) {

        val mNativeIcon = OfferNativeIcon()
        mNativeIcon.unitId = iconUnitId
        mNativeIcon.requestId = requestId!!
        val adArray = JSONArray(json)
        val adObj = adArray.get(0) as JSONObject
        mNativeIcon.fromJson(adObj)
        if (!mNativeIcon.isParamsValid()) {
            handleFailure(RXError.AD_ERROR_OFFER, false)
            return
        }

        // The offer is saved before the finished check, so a response that arrives after a timeout
        // still fills the cache for the next reload.
        NativeIconRepository.saveNativeIcon(mNativeIcon)
        if (finished.get()) return

        EventTracker.track(
            "rx_load_native_icon_success",
            iconUnitId,
            "",
            mNativeIcon.offerId,
            requestId,
            getShowCount(),
            mapOf("is_cache" to false)
        )

        cancelLoadTimer()
        handleSuccess(mNativeIcon)
    }

    override fun onError(what: String, error: RXError) =
        handleFailure(error, false)

    /**
     * The timeout path reports AD_LOAD_TIMEOUT with the timeout flag set.
     */
    override fun resetLoadCount() = handleFailure(RXError.AD_LOAD_TIMEOUT, true)

    /**
     * The price is applied to adInfo before the listener sees it. State 1 is recorded only after
     * the listener call returns.
     */
    private fun handleSuccess(offer: OfferNativeIcon) {
        applyOfferPrice(adInfo, offer)
        loadListener.success(adInfo, NativeIconAdImpl(requestId!!, offer))
        // state 1: loaded
        setLoadCount(1)
    }

    /**
     * Timer cancellation and state 2 always happen, even after a timeout. Events and the listener
     * call are skipped when finished is set. For example, a timeout followed by a server error
     * gives a single timeout event and a single listener failure carrying AD_LOAD_TIMEOUT.
     */
    private fun handleFailure(error: RXError, timeout: Boolean) {
        cancelLoadTimer()
        // state 2: failed
        setLoadCount(2)
        if (finished.get()) return
        if (timeout) {
            finished.set(true)
            EventTracker.track(
                "rx_load_native_icon_timeout",
                iconUnitId,
                "",
                null,
                requestId,
                getShowCount(),
                null as String?
            )
        } else {
            EventTracker.track(
                "rx_load_native_icon_failure",
                iconUnitId,
                "",
                null,
                requestId,
                getShowCount(),
                mapOf("reason" to error.toString())
            )
        }
        loadListener.failure(adInfo, error)
    }
}
