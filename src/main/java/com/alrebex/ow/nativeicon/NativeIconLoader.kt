/*
 * Loads one native-icon offer for a unit and gives the listener a NativeIconAd. onUnitReady checks
 * SDK init and the user id, then refuses overlapping loads. It then serves a still-valid cached
 * offer or asks the server, whose answer arrives in onResponseData or onRequestError. loadCount
 * holds the state (3 loading, 2 failed, 1 loaded), and the success and failure paths call
 * flushQueue before notifying.
 */
package com.alrebex.ow.nativeicon

import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferOWNativeIcon
import com.alrebex.cache.database.repository.OWNativeIconRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.ow.api.RXWallImpl
import com.alrebex.ow.core.base.BaseOWUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class NativeIconLoader(
    private val mUnitId: String,
    private val loadListener: RXSdkAd.RXOWNativeIconAdListener
) : BaseOWUnit(mUnitId) {

    private val adInfo by lazy {
        RXAdInfo(mUnitId)
    }

    private val adRequested = AtomicBoolean(false)
    /**
     * Replaced by each onUnitReady call; onResponseData and notifySuccess assert it is non-null,
     * so they depend on onUnitReady running first.
     */
    private var requestId: String? = null

    override fun adType(): Int {
        return 14
    }

    fun onInit() {
    }

    private fun getCachedOffer(): OfferOWNativeIcon? {
        val offerList =
            OWNativeIconRepository.getNativeIconByUnitId(mUnitId)
        // A cached offer is used only when isCacheValid accepts it against the setting's
        // adCacheTime; otherwise null sends onUnitReady to the server.
        if (offerList != null
            && offerList.isCacheValid(getSetting().adCacheTime)
        ) {
            return offerList
        }
        return null
    }

    override fun onUnitReady() {
        requestId = createRequestId()
        if (!RXSDK.isInitialized()) {
            notifyFailure(RXError.NOT_INITIALIZED, false)
            return
        }
        if (RXWallImpl.getInstance().userId.isEmpty()) {
            notifyFailure(RXError.OW_USER_ID_IS_NULL, false)
            return
        }
        // state 3: a load is already in progress
        if (loadCount == 3) {
            // A call while a load is running gets AD_REQUESTING straight away, leaving the state
            // unchanged, though requestId was already replaced above.
            this.loadListener.failure(this.adInfo, RXError.AD_REQUESTING)
            return
        }
        scheduleLoad(5_000)
        // The state is set to 3 before the cache lookup or server request, so any call made before
        // the result arrives is refused above.
        setLoadCount(3)
        val offer = getCachedOffer()
        if (offer != null) {
            if (adRequested.get()) {
                return
            }
            flushQueue()
            notifySuccess(offer)
        } else {
            requestFromServer()
        }
    }

    override fun onRequestError(what: String, error: RXError) {
        notifyFailure(error, false)
    }

    override fun onResponseData(what: String, json: String) {
        val offerInfo = OfferOWNativeIcon()
        offerInfo.unitId = mUnitId
        offerInfo.requestId = requestId!!
        offerInfo.parseJson(mUnitId, JSONObject(json))
        // Only a valid offer is saved to the repository, so a later onUnitReady can serve it from
        // cache; an invalid one reports AD_ERROR_OFFER.
        if (offerInfo.isParamsValid()) {
            OWNativeIconRepository.saveNativeIcon(offerInfo)
            if (adRequested.get()) {
                return
            }
            flushQueue()
            notifySuccess(offerInfo)
        } else {
            notifyFailure(RXError.AD_ERROR_OFFER, false)
        }
    }

    private fun notifyFailure(error: RXError, retryStatus: Boolean) {
        flushQueue()
        // state 2: failed
        setLoadCount(2)
        // Once adRequested is true, neither failures nor later successes reach the listener; it is
        // set only here, when retryStatus is true.
        if (!adRequested.get()) {
            if (retryStatus) adRequested.set(true)
            this.loadListener.failure(this.adInfo, error)
        }
    }

    private fun notifySuccess(nativeIconInfo: OfferOWNativeIcon) {
        this.loadListener.success(
            this.adInfo,
            NativeIconAd(requestId!!, nativeIconInfo)
        )
        // state 1: loaded
        setLoadCount(1)
    }
}
