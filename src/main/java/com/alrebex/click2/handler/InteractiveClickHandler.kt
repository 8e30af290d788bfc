/*
 * Handles clicks that open an interactive H5 page. performClick reports success at once, so the
 * base flow goes straight on to performJump. performJump opens the page through
 * InteractiveAdLauncher and forwards its events to the ClickEventListener. When the page reports a
 * selected ad, the selection is wrapped as a new ClickInfo and clicked through a handler chosen by
 * its jump type. When doComplete fires depends on the offer type: type 1 waits for the page to
 * load, and other types complete right after the launch call.
 */
package com.alrebex.click2.handler

import android.content.Context
import com.alrebex.bean.AdInfo
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickEventListener
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.core.interactivead.InteractiveAdLauncher
import com.alrebex.core.interactivead.listener.InteractiveAdListener
import com.alrebex.rcommonlib.utils.RXLogUtil

class InteractiveClickHandler(
    private val unitId: String,
    private val listener: ClickJumpListener?,
    private val interactiveListener: ClickEventListener?
) : BaseClickHandler(unitId, listener, interactiveListener) {

    /**
     * A ClickInfo that keeps the original click's context, user agent and extra content. It swaps
     * in the selected ad's package, jump type, jump URL and offer id.
     */
    private class WrappedClickInfo(
        private val clickInfo: ClickInfo,
        private val packageName: String,
        private val handler: InteractiveClickHandler,
        private val clickJumpType: Int,
        private val clickJumpUrl: String,
        private val offerId: String,
    ): ClickInfo {
        /**
         * AdInfo for the selected ad. offerType still comes from the original click's ad, and
         * isWebviewSpider is always false.
         */
        private class InteractiveAdInfo(
            private val infoPackageName: String,
            private val handler: InteractiveClickHandler,
            private val infoClickJumpType: Int,
            private val infoClickJumpUrl: String,
            private val infoOfferId: String,
            private val clickInfo: ClickInfo
        ) : AdInfo() {
            override val packageName: String
                get() = infoPackageName
            /**
             * Evaluated on every read, so each read gives a new id made of the unit id and the
             * current milliseconds; for example, unit 42 read at time 1000 gives "42_1000".
             */
            override val uniqueId: String
                get() = "${handler.unitId}_${System.currentTimeMillis()}"
            override val clickJumpType: Int
                get() = infoClickJumpType
            override val clickJumpUrl: String
                get() = infoClickJumpUrl
            override val offerId: String
                get() = infoOfferId
            override val offerType: Int
                get() = clickInfo.adInfo!!.offerType
            override val isWebviewSpider: Boolean
                get() = false
        }
        /**
         * Builds a new InteractiveAdInfo on every read, so two reads of adInfo are different
         * objects and may have different uniqueIds.
         */
        override val adInfo: AdInfo
            get() = InteractiveAdInfo(packageName,handler ,clickJumpType,clickJumpUrl,offerId, clickInfo)
        override val otherContent: String
            get() = clickInfo.otherContent
        override val applicationContext: Context
            get() = clickInfo.applicationContext
        override val ua: String
            get() = clickInfo.ua
    }

    private fun launchAd(
        clickInfo: ClickInfo,
        name: String,
        packageName: String,
        clickJumpUrl: String,
        clickJumpType: Int,
        pDpUrl: String,
        pOfferId: String,
        pIconUrl: String
    ) {
        // The factory here gets no listeners, so the nested click's start, success and failure are
        // not reported to anyone.
        val wrappedClickInfo =
            WrappedClickInfo(clickInfo, packageName, this, clickJumpType, clickJumpUrl, pOfferId)
        val clickHandler = ClickHandlerFactory(unitId,null,null).create(clickJumpType)
        clickHandler.doClick(wrappedClickInfo, true)
    }

    override fun performJump(clickInfo: ClickInfo,clickResult: ClickInfo.ClickErrorInfo, doComplete: (Boolean) -> Unit) {
        InteractiveAdLauncher.openBrowser(
            clickInfo.applicationContext,
            unitId,
            clickResult.targetUrl,
            object : InteractiveAdListener {
                override fun onAdClosed() {
                    interactiveListener?.onAdClosed()
                }

                override fun onAdSelectShowSuccess(priority: Int) {
                    interactiveListener?.onAdSelectShowSuccess(priority)
                }

                override fun onClickInteractive() {
                    interactiveListener?.onClickInteractive()
                }

                // A failed page load completes the jump as a failure before the listener is told.
                override fun onH5PageLoadFailed(errMsg: String?) {
                    doComplete(false)
                    interactiveListener?.onH5PageLoadFailed(errMsg)
                }

                override fun onAdSelected(
                    name: String?,
                    packageName: String?,
                    dpUrl: String?,
                    dpType: Int,
                    pDpUrl: String,
                    pOfferId: String,
                    pIconUrl: String
                ) {
                    RXLogUtil.d("onAdSelected: $name, $packageName, $dpUrl, $dpType, $pDpUrl, $pOfferId, $pIconUrl")
                    // The selected ad's dpUrl becomes the wrapped click's jump URL and dpType its
                    // jump type. Null names, packages and URLs become empty strings.
                    launchAd(
                        clickInfo,
                        name?:"",
                        packageName?:"",
                        dpUrl?:"",
                        dpType,
                        pDpUrl,
                        pOfferId,
                        pIconUrl
                    )
                    interactiveListener?.onAdSelected(
                        name,
                        packageName,
                        dpUrl,
                        dpType,
                        pDpUrl,
                        pOfferId,
                        pIconUrl
                    )
                }

                override fun onH5PageLoadStart() {
                    interactiveListener?.onH5PageLoadStart()
                }

                override fun onH5PageLoadSuccess() {
                    // For offer type 1, the jump counts as successful only once the page has
                    // loaded.
                    if(clickInfo.adInfo!!.offerType == 1){
                        doComplete(true)
                    }
                    interactiveListener?.onH5PageLoadSuccess()
                }

                override fun onInteractiveShowFailed(error: String?) {
                    interactiveListener?.onInteractiveShowFailed(error)
                }

                override fun onInteractiveShowSuccess() {
                    interactiveListener?.onInteractiveShowSuccess()
                }

                override fun onJump2OutSideBrowser(
                    errorUrl: String?,
                    errorMsg: String?,
                    target: String?,
                    why: Int
                ) {
                    interactiveListener?.onJump2OutSideBrowser(errorUrl, errorMsg, target, why)
                }

                override fun onPlayMaxTimes(gameId: String, errorCode: Int) {
                    interactiveListener?.onPlayMaxTimes(gameId, errorCode)
                }

                override fun onProgress(progress: Int) {
                    interactiveListener?.onProgress(progress)
                }

                override fun onRewarded() {
                    interactiveListener?.onRewarded()
                }

                override fun onWebViewLoadedFailure(errorUrl: String?, errorCode: Int, errorMsg: String?) {

                }

                override fun onWebViewLoadedSuccess(url: String?) {

                }

                override fun onWebViewStart() {

                }
            })

        // For any other offer type, the jump is reported successful as soon as openBrowser
        // returns, without waiting for page events.
        if(clickInfo.adInfo!!.offerType != 1){
            doComplete(true)
        }
    }

    /**
     * Nothing to do before the jump. Success is reported at once, so doClick, when a jump is
     * wanted, goes on to openClickUrl.
     */
    override fun performClick(clickInfo: ClickInfo,clickResult: ClickInfo.ClickErrorInfo, needToJump: Boolean, doComplete: (Boolean) -> Unit) {
        doComplete(true)
    }
}
