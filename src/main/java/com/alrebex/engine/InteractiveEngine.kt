package com.alrebex.engine

import com.alrebex.AppContext
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferInteractive
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.InteractiveRepository
import com.alrebex.core.AdRequestUnit
import com.alrebex.core.interactivead.InteractiveAdLauncher
import com.alrebex.core.interactivead.listener.InteractiveAdListener
import org.json.JSONArray

/**
 * The interactive (H5) ad that a video format opens instead of closing, when its setting turns "close to
 * interactive" on: loaded from the ad server for the video's unit and ad type, cached, and opened in the SDK's
 * browser on close.
 */
class InteractiveEngine(
    private val adTypeId: Int,
    private val adUnitId: String,
    private val videoSetting: Setting,
    bidFloor: Double
) : AdRequestUnit(adUnitId, bidFloor) {

    override fun adType(): Int = adTypeId

    fun load() {
        reload()
        if (!isReady()) {
            requestFromServer()
        }
    }

    fun isReady(): Boolean =
        InteractiveRepository.getByUnitId(adUnitId)?.isCacheValid(videoSetting.adCacheTime) == true

    /**
     * Opens the interactive ad in place of the close: doNext is told whether it opened (when it did not, the
     * caller closes as usual); forceClose runs once the user closes the interactive page.
     */
    fun showOnClose(doNext: (Boolean) -> Unit, forceClose: () -> Unit) {
        val offer = InteractiveRepository.getByUnitId(adUnitId)
        if (offer == null || !isReady()) {
            doNext(false)
            return
        }
        InteractiveRepository.deleteByUnitId(adUnitId)
        InteractiveAdLauncher.openBrowser(
            AppContext.getInstance().context, adUnitId, offer.clickUrl, CloseListener(forceClose)
        )
        doNext(true)
    }

    override fun onDataReceived(what: String, msg: String) {
        val offer = OfferInteractive()
        offer.fromJson(JSONArray(msg).getJSONObject(0))
        offer.unitId = adUnitId
        InteractiveRepository.cacheOffer(offer)
    }

    override fun onError(what: String, err: RXError) {}

    private class CloseListener(private val forceClose: () -> Unit) : InteractiveAdListener {
        override fun onAdClosed() = forceClose()
        override fun onAdSelectShowSuccess(priority: Int) {}
        override fun onClickInteractive() {}
        override fun onH5PageLoadFailed(errorMessage: String?) {}
        override fun onAdSelected(name: String?, packageName: String?, dpUrl: String?, dpType: Int, pDpUrl: String?,
                                  offerId: String?, iconUrl: String?) {}
        override fun onH5PageLoadStart() {}
        override fun onH5PageLoadSuccess() {}
        override fun onInteractiveShowFailed(error: String?) {}
        override fun onInteractiveShowSuccess() {}
        override fun onJump2OutSideBrowser(errorUrl: String?, errorMessage: String?, target: String?, why: Int) {}
        override fun onPlayMaxTimes(gameId: String?, errorCode: Int) {}
        override fun onProgress(progress: Int) {}
        override fun onRewarded() {}
        override fun onWebViewLoadedFailure(errorUrl: String?, errorCode: Int, errorMessage: String?) {}
        override fun onWebViewLoadedSuccess(url: String?) {}
        override fun onWebViewStart() {}
    }
}
