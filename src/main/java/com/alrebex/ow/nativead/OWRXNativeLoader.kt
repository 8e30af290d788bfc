/*
 * Loads native offer-wall ads for one unit, turns each offer into an OWRXNativeView and reports
 * the batch to the listener. When the base unit is ready, onUnitReady checks the SDK state, the
 * user id and whether a load is already running. It then fills the batch from valid cached offers
 * and asks the server for whatever is missing. Server replies arrive through onResponseData and
 * onRequestError, which decrement pendingCount. The last reply reports success or failure, unless
 * resetLoadCount has already closed the load and reported. loadCount tracks the state: 3 while
 * loading, 1 after success and 2 after failure.
 */
package com.alrebex.ow.nativead

import android.content.Context
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferOWNative
import com.alrebex.cache.database.repository.OWNativeRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.ow.api.RXWallImpl
import com.alrebex.ow.core.base.BaseOWUnit
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

internal class OWRXNativeLoader(
    private val mContext: Context,
    private val mUnitId: String,
    private val mLoadListener: RXSdkAd.RXOWNativeAdListener
) : BaseOWUnit(mUnitId) {

    /**
     * Set once the timeout path has reported. Later server replies are still cached, but they no
     * longer add views or call the listener.
     */
    private val closed = AtomicBoolean(false)

    private val adInfo by lazy { RXAdInfo(mUnitId) }

    /**
     * How many ads one load asks for; each ad gets its own request id in requestIds, matched by
     * index.
     */
    private var requestCount = 1

    private val requestIds = arrayListOf<String>()

    // The given count is not applied; a load always asks for one ad.
    fun setRequestCount(count: Int = 1): OWRXNativeLoader {
        requestCount = 1
        return this
    }

    private val nativeViews = ArrayList<OWRXNativeView>()
    private val errors = ArrayList<RXError>()
    /**
     * Server requests still outstanding; checkLoadFinished reports when this count reaches zero.
     */
    private var pendingCount = 0

    override fun adType(): Int = 16

    override fun onUnitReady() {
        // Ids are created before the guard checks, so every early failure reports one error per
        // requested ad.
        repeat(requestCount) {
            requestIds.add(createRequestId())
        }
        if (!RXSDK.isInitialized()) {
            setLoadCount(2)
            repeat(requestCount) {
                addError(
                    RXError.NOT_INITIALIZED,
                    requestIds[it],
                    false
                )
            }
            mLoadListener.failure(adInfo, errors)
            return
        }

        if (RXWallImpl.getInstance().userId.isEmpty()) {
            setLoadCount(2)
            repeat(requestCount) {
                addError(
                    RXError.OW_USER_ID_IS_NULL,
                    requestIds[it],
                    false
                )
            }
            mLoadListener.failure(adInfo, errors)
            return
        }

        // 3 is set further down while a load runs, so a second call before the first one ends
        // fails here with AD_REQUESTING instead of starting a parallel load.
        if (loadCount == 3) {
            setLoadCount(2)
            repeat(requestCount) {
                addError(RXError.AD_REQUESTING, requestIds[it], false)
            }
            mLoadListener.failure(adInfo, errors)
            return
        }

        setLoadCount(3)
        scheduleLoad(10000L)
        // Cached offers older than the setting's adCacheTime are dropped. With requestCount 1, a
        // single valid cached offer finishes the load at once with no network call.
        val result = loadCachedOffers()
        if (result != null) {
            val avaiResults = result.filter { it.isCacheValid(getSetting().adCacheTime) }
            if (avaiResults.size >= requestCount) {
                repeat(requestCount) {
                    nativeViews.add(OWRXNativeView(requestIds[it], avaiResults[it], mContext))
                }
                flushQueue()
                notifySuccess()
                return
            } else {
                // Use the valid cached offers first and request the rest from the server.
                avaiResults.forEachIndexed { index, offer ->
                    nativeViews.add(OWRXNativeView(requestIds[index], offer, mContext))
                }
                // With requestCount 1 and no valid cache, pendingCount becomes 1 and requestIds[0]
                // goes to the server. The offset skips ids already used by cached views.
                pendingCount = requestCount - avaiResults.size
                repeat(requestCount - avaiResults.size) {
                    requestFromServer(requestIds[avaiResults.size + it])
                }
            }

        } else {
            pendingCount = requestCount
            repeat(pendingCount) {
                requestFromServer(requestIds[it])
            }
        }
        setLoadCount(3)
    }

    private fun notifySuccess() {
        setLoadCount(1)
        mLoadListener.success(adInfo, nativeViews)
    }

    /**
     * Called once per finished server request. Only the call that brings pendingCount to zero
     * flushes the queue and reports; any views win over errors.
     */
    private fun checkLoadFinished() {
        pendingCount--
        if (pendingCount == 0) {
            flushQueue()
            if (!closed.get()) {
                if (nativeViews.isNotEmpty()) {
                    notifySuccess()
                } else {
                    setLoadCount(2)
                    mLoadListener.failure(adInfo, errors)
                }
            }
        }
    }

    // Load timed out: requests without a view count as timed out, then the result is reported.
    override fun resetLoadCount() {
        // Closing first stops late replies from adding views or reporting a second time. A partial
        // result still counts as success.
        closed.set(true)
        requestIds.forEach { requestId ->
            if (nativeViews.none { it.requestId == requestId }) {
                addError(RXError.AD_LOAD_TIMEOUT, requestId, true)
            }
        }
        if (nativeViews.isNotEmpty()) {
            notifySuccess()
        } else {
            setLoadCount(2)
            mLoadListener.failure(adInfo, errors)
        }
    }

    private fun addError(error: RXError, requestId: String, isTimeout: Boolean) {
        errors.add(error)
    }

    private fun loadCachedOffers(): List<OfferOWNative>? {
        return OWNativeRepository.getNativeByUnitId(mUnitId)
    }

    override fun onResponseData(requestId: String, json: String) {
        val dataObj = JSONObject(json)
        // The id joins the unit id, the offer's json id and the current time, so repeated fetches
        // of the same offer are stored as separate entries.
        val offerNative = OfferOWNative(mUnitId + dataObj.optString("id") + System.currentTimeMillis())
        offerNative.parseJson(mUnitId, dataObj)
        offerNative.unitId = mUnitId
        offerNative.requestId = requestId
        if (offerNative.isParamsValid()) {
            // Saved to the cache even after a timeout, so a later load can pick it up.
            OWNativeRepository.saveNative(offerNative)
            if (!closed.get()) {
                nativeViews.add(OWRXNativeView(requestId, offerNative, mContext))
            }
        } else {
            addError(RXError.AD_ERROR_OFFER, requestId, false)
        }
        checkLoadFinished()
    }

    override fun onRequestError(requestId: String, error: RXError) {
        // This error ends the whole load at once. It skips checkLoadFinished, so pendingCount is
        // not decremented, and the listener gets failure unless the load is already closed.
        if (error == RXError.OW_REQUEST_FAILED) {
            repeat(requestCount) {
                addError(RXError.OW_REQUEST_FAILED, requestId, false)
            }
            flushQueue()
            if (!closed.get()) {
                setLoadCount(2)
                mLoadListener.failure(adInfo, errors)
            }
            return
        }
        addError(error, requestId, false)
        checkLoadFinished()
    }
}
