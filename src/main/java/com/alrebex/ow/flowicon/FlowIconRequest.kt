/*
 * Loads a floating-icon offer for a unit and hands a ready FlowIconAd to the listener. onUnitReady
 * checks SDK initialization, the user id and any load already in progress, then uses a cached
 * effective offer or requests one from the server, whose JSON arrives in onResponseData. Either
 * path preloads the offer image on the UI thread. Once the image is loaded, one shared FlowIconAd
 * per unit id gets the offer and request id, and then success is called.
 */
package com.alrebex.ow.flowicon

import com.alrebex.AppContext
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferOWFlowIcon
import com.alrebex.cache.database.repository.OWFlowIconRepository
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.ow.api.RXWallImpl
import com.alrebex.ow.core.base.BaseOWUnit
import com.alrebex.rcommonlib.ext.ImageUtil
import com.alrebex.rcommonlib.tools.AsyncRunner
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class FlowIconRequest(
    private val unitId15: String,
    private val adListener: RXSdkAd.RXOWFlowIconAdListener
): BaseOWUnit(unitId15) {

    private val adInfo by lazy { RXAdInfo(unitId15) }

    /**
     * Regenerated on every onUnitReady call, before any check runs, and later becomes the ad's
     * requestId.
     */
    private var key: String = ""

    override fun adType() = 15

    override fun onUnitReady() {
        key = createRequestId()

        if (!RXSDK.isInitialized()) {
            reportError(RXError.NOT_INITIALIZED)
            return
        }

        if (RXWallImpl.getInstance().userId.isEmpty()) {
            reportError(RXError.OW_USER_ID_IS_NULL)
            return
        }

        // A load count of 3 marks a load in progress, and it is set just below. A second call made
        // before that load ends fails with AD_REQUESTING without going through reportError, so the
        // count stays at 3.
        if (this.getLoadCount() == 3) {
            adListener.failure(adInfo, RXError.AD_REQUESTING)
            return
        }

        setLoadCount(3)

        OWFlowIconRepository.getEffectiveOffer(getSetting(), unitId15)?.let {
            loadOffer(it, true)
        } ?: requestFromServer()
    }

    override fun onRequestError(what: String, error: RXError) {
        reportError(error)
    }

    override fun onResponseData(what: String, json: String) {
        val offer = OfferOWFlowIcon().also {
            it.parseJson(unitId15, JSONObject(json))
        }

        if (!offer.isParamsValid()) {
            reportError(RXError.AD_ERROR_OFFER)
            return
        }

        // The offer is stored in the repository, and the stored copy is the one that gets loaded.
        loadOffer(OWFlowIconRepository.addOfferAndGet(offer)!!)
    }

    private fun loadOffer(offer: OfferOWFlowIcon, readyCache: Boolean = false) {
        // A count of 1 marks the unit as loaded, which lets a later onUnitReady run again.
        setLoadCount(1)

        AsyncRunner.runOnUiThread { preloadImageAsync(offer, this) }
    }

    private fun reportError(error: RXError) {
        setLoadCount(2)

        adListener.failure(adInfo, error)
    }

    companion object {

        /**
         * Holds one FlowIconAd per unit id across requests, so a later load updates the same ad
         * the caller already holds.
         */
        private val instances = ConcurrentHashMap<String, FlowIconAd>()

        private fun preloadImageAsync(icon: OfferOWFlowIcon, request: FlowIconRequest) {
            val url = icon.imageUrl
            val context = AppContext.getInstance().context

            // The ad is created or updated only inside the preload callback, so success is sent
            // only after the image preload completes.
            ImageUtil.preloadImage(url, context) {
                if (!instances.containsKey(request.unitId15)) {
                    instances[request.unitId15] = FlowIconAd(request.unitId15)
                }

                instances[request.unitId15]!!.run {
                    offer = icon
                    requestId = request.key

                    request.adListener.success(request.adInfo, this)
                }
            }

        }

    }
}
