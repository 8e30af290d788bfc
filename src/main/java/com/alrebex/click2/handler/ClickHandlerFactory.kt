package com.alrebex.click2.handler

import com.alrebex.AppContext
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickEventListener
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.tools.PlayStoreUtils

/**
 * The click handler of a click jump type: 5 downloads the app, 1 to 4 open the click url (in the store when it is a
 * store url, else in the browser), any other opens it as an H5 page in the SDK's browser.
 */
class ClickHandlerFactory(
    private val unitId: String,
    private val listener: ClickJumpListener?,
    private val eventListener: ClickEventListener?
) {

    fun getHandler(clickJumpType: Int): ClickHandler = create(clickJumpType)

    fun create(clickJumpType: Int): ClickHandler = when (clickJumpType) {
        5 -> DownloadClickHandler(unitId, listener, eventListener)
        1, 2, 3, 4 -> getDefaultHandler()
        else -> InteractiveClickHandler(unitId, listener, eventListener)
    }

    fun create(): ClickHandler = getDefaultHandler()

    fun getDefaultHandler(): BaseClickHandler = LinkClickHandler(unitId, listener, eventListener)

    /** Opens the click url: a store url in the store app where there is one, any other url in the browser. */
    private class LinkClickHandler(unitId: String, listener: ClickJumpListener?, eventListener: ClickEventListener?) :
        BaseClickHandler(unitId, listener, eventListener) {

        override fun performJump(clickInfo: ClickInfo, clickResult: ClickInfo.ClickErrorInfo, doComplete: (Boolean) -> Unit) {
            val context = AppContext.getInstance().context
            val url = clickResult.targetUrl
            if (PlayStoreUtils.isStoreUrl(url) && PlayStoreUtils.launchInPlayStore(context, url)) {
                doComplete(true)
                return
            }
            doComplete(PlayStoreUtils.openLink(context, url, object : PlayStoreUtils.OpenListener {
                override fun onStart() {}

                override fun onSucceed() {}

                override fun onFailed(message: String?) {
                    clickResult.errorMessage = message
                }
            }))
        }

        override fun performClick(clickInfo: ClickInfo, clickResult: ClickInfo.ClickErrorInfo, needToJump: Boolean, doComplete: (Boolean) -> Unit) {
            doComplete(true)
        }
    }
}

