package com.alrebex.flowicon

import com.alrebex.AppContext
import com.alrebex.RXError
import com.alrebex.RXSDK
import com.alrebex.cache.database.entity.OfferFlowIcon
import com.alrebex.cache.database.repository.FlowIconRepository
import com.alrebex.core.AdRequestUnit
import com.alrebex.out.RXAdInfo
import com.alrebex.out.RXSdkAd
import com.alrebex.rcommonlib.ext.preCacheImage
import com.alrebex.rcommonlib.tools.AsyncRunner
import com.alrebex.tools.eventagent.EventTracker
import java.util.concurrent.ConcurrentHashMap

/**
 * FlowIconAd loads a FlowIcon advertisement for one unit.
 * A cached offer is used when available, otherwise one is requested from the server.
 * Once the offer image has been preloaded, the ready ad is handed to the listener.
 */
class FlowIconAd(
    private val unitId: String,
    private val price: Double,
    private val listener: RXSdkAd.RXFlowIconAdListener
) : AdRequestUnit(unitId, price) {

    companion object {
        private val instanceCache: MutableMap<String, FlowIconAdImpl> = ConcurrentHashMap()
    }


    private var requestId = ""

    private val adInfo by lazy {
        RXAdInfo(unitId)
    }

    private var isRefresh = false

    private fun selectEventName(refreshEvent: String, loadEvent: String): String {
        return if (isRefresh) {
            refreshEvent
        } else {
            loadEvent
        }
    }

    private fun onOfferLoaded(offer: OfferFlowIcon, fromCache: Boolean = false) {
        loadCount = 1

        /* Preload the offer image in the background, then hand the ready ad to the listener. */
        AsyncRunner.execute {
            offer.preloadImageUrl.preCacheImage(AppContext.getInstance().context) {
                if (!instanceCache.containsKey(unitId)) {
                    instanceCache[unitId] = FlowIconAdImpl(unitId)
                }
                val cacheImpl = instanceCache[unitId]!!
                cacheImpl.setOffer(offer)
                cacheImpl.setRequestId(requestId)

                applyOfferPrice(adInfo, offer)
                listener.success(adInfo, cacheImpl)
            }
        }

        EventTracker.track(
            selectEventName("rx_flow_refresh_success", "rx_flow_load_success"),
            unitId,
            getTemplate().templateId.toString(),
            offer.offerId,
            requestId,
            cacheCount(),
            mutableMapOf(
                "is_cache" to fromCache
            )
        )
    }

    private fun onLoadFailure(error: RXError) {
        loadCount = 2
        listener.failure(adInfo, error)
        EventTracker.track(
            selectEventName("rx_flow_refresh_failure", "rx_flow_load_failure"),
            unitId,
            getTemplate().templateId.toString(),
            null,
            requestId,
            cacheCount(),
            mutableMapOf(
                "reason" to error.toString()
            )
        )
    }

    override fun onError(what: String, error: RXError) {
        onLoadFailure(error)
    }

    override fun onDataReceived(what: String, json: String) {
        val originOffer = OfferFlowIcon.build(unitId, json) ?: return onLoadFailure(RXError.AD_ERROR_OFFER)

        val addedOffer = FlowIconRepository.addOfferAndGet(originOffer) ?: return onLoadFailure(RXError.AD_ERROR_OFFER)

        onOfferLoaded(addedOffer)
    }

    override fun adType(): Int {
        return 5
    }

    override fun reload() {
        requestLoad(false)
    }

    /**
     * Load a Flow Icon advertisement.
     *
     * A cached offer is used when one is available; otherwise the offer is requested from the server.
     * The [refresh] parameter only selects whether refresh or load events are reported for this request.
     *
     * Note: If the SDK is not initialized or a request is already in progress, a failed callback
     * will be emitted via the [FlowIconAd.onLoadFailure] method. Please ensure that you are
     * handling this situation appropriately.
     *
     * @param refresh A boolean value indicating whether this request is reported as a refresh.
     */
    fun requestLoad(refresh: Boolean) {
        super.reload()
        requestId = generateRequestId()
        isRefresh = refresh

        EventTracker.track(
            selectEventName(
                "rx_flow_refresh",
                "rx_flow_load"
            ),
            unitId,
            getTemplate().templateId.toString(),
            null,
            requestId,
            cacheCount()
        )

        /* Step 1: Determine if the SDK has been initialized. */
        if (!RXSDK.isInitialized()) {
            return onLoadFailure(RXError.NOT_INITIALIZED)
        }

        /* Step 2: If the request is already in progress, return an error. */
        if (loadCount == 3) {
            listener.failure(adInfo, RXError.AD_REQUESTING)
            EventTracker.track(selectEventName("rx_flow_refresh_failure", "rx_flow_load_failure"), unitId, getTemplate().templateId.toString(), null, requestId, cacheCount(), mutableMapOf("reason" to RXError.AD_REQUESTING.toString()))
            return
        }

        /* Step 3: Set the load count to 3 to indicate that a request is in progress,
           and proceed with the load logic. */
        super.loadCount = 3

        /* Step 4: If cache is available, use the cached offer. */
        val cacheOffer = FlowIconRepository.getEffectiveOffer(getSetting(), unitId)

        if (cacheOffer != null) {
            return onOfferLoaded(cacheOffer, true)
        }

        /* Step 5: If no cache is available, request a new offer from the server. */
        requestFromServer()
    }
}
