/*
 * Shows the offer's end card page in a web view taken from a shared factory. When the page first
 * finishes loading, the web view's own clicks are turned off and a listener sends taps to
 * callback.handleClick. After the delay set in the unit's settings, a close button is added at the
 * corner the settings choose. Closing reports onClose and finishes the host activity, and
 * detaching gives the web view back to the factory.
 */
package com.alrebex.playercommon.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrebex.adlibrary.web.WebViewFactory
import com.alrebex.adlibrary.web.listener.RWebViewClickListener2
import com.alrebex.adlibrary.web.listener.RWebViewClientListener2
import com.alrebex.adlibrary.web.webview.RBaseWebView
import com.alrebex.cache.database.entity.OfferVideo
import com.alrebex.cache.database.entity.Setting
import com.alrebex.cache.database.repository.SettingRepository
import com.alrebex.open.R
import com.alrebex.playercommon.business.BaseBusinessController
import com.alrebex.rcommonlib.ext.dp
import com.alrebex.rcommonlib.utils.RXLogUtil

@SuppressLint("ViewConstructor")
class InteractiveView(
    private val activity: Activity,
    private val offer: OfferVideo,
    private val callback: BaseBusinessController?,
) : FrameLayout(activity) {

    /**
     * Uses the unit's own setting, or the default reward video setting when there is none, and is
     * first read once the page has loaded.
     */
    private val setting: Setting by lazy {
        SettingRepository.run {
            getSetting(offer.unitId) ?: getDefaultRewardVideoSetting()
        }
    }

    /**
     * Taken from the shared factory with the end card URL and given back in onDetachedFromWindow.
     */
    private val webView = WebViewFactory.INSTANCE.loadUrl(offer.endCard)

    private var pageLoaded = false

    init {
        initWebView()
    }

    private fun initWebView() {
        addView(
            webView,
            LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        webView.show()
        webView.setWebViewClickable(true)
        // The listener keeps this view so it can set pageLoaded and schedule the close button.
        webView.addWebViewClientListener(PageLoadListener(this, webView))
    }

    private fun addCloseButton() {
        // 0 means no close button. 1 keeps FrameLayout's default top-start place, 2 is top-end, 3
        // bottom-end and 4 bottom-start, and any other value also falls back to top-start.
        if (setting.closeButtonPos == 0) return
        context.apply {
            // The button is a 40 dp square with 30 dp side margins and 40 dp top and bottom
            // margins.
            val imageSize = dp(40f)
            ImageView(this).apply {
                setImageResource(R.drawable.ic_rsdk_back)
                setOnClickListener(::onCloseClick)

                val params = LayoutParams(imageSize, imageSize).apply {
                    val margin = dp(30f)
                    val vMargin = dp(40f)
                    setMargins(margin, vMargin, margin, vMargin)
                }
                when (setting.closeButtonPos) {
                    1 -> {}
                    2 -> params.gravity = Gravity.END
                    3 -> params.gravity = Gravity.END or Gravity.BOTTOM
                    4 -> params.gravity = Gravity.START or Gravity.BOTTOM
                }
                addView(this, params)
            }
        }
    }

    private fun bindWebClickListener() {
        // The web view's clickable flag is turned off and taps go through this listener, whose
        // completion lambda does nothing.
        webView.setWebViewClickable(false)
        webView.setRWebViewClickListener(object: RWebViewClickListener2 {
            override fun onWebViewClick() {
                RXLogUtil.d("on end card h5 click")
                callback?.handleClick(offer) {}
            }
        })
    }

    fun onCloseClick(view: View) {
        // onClose is reported before the activity finishes.
        callback?.onClose(offer)
        activity.finish()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        WebViewFactory.INSTANCE.recycleWebView(webView)
    }

    private class PageLoadListener(
        private val interactiveView: InteractiveView,
        private val webView: RBaseWebView
    ) : RWebViewClientListener2 {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

        override fun onPageFinished(view: WebView?, url: String?) {
            // Makes sure click binding and the close-button timer are set up only on the first
            // finished load.
            if (interactiveView.pageLoaded) {
                return
            }
            interactiveView.pageLoaded = true
            interactiveView.bindWebClickListener()
            // The delay is in seconds, so closeButtonDelayTime 3 gives 3000 ms, and posting on
            // webView runs it on the UI thread.
            webView.postDelayed({ interactiveView.addCloseButton() }, interactiveView.setting.closeButtonDelayTime * 1000L)
        }

        override fun onLoadResource(view: WebView?, url: String?) {}

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {}

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {}
    }
}
