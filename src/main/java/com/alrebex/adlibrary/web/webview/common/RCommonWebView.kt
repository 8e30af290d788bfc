package com.alrebex.adlibrary.web.webview.common

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.alrebex.Const
import com.alrebex.adlibrary.web.listener.RWebViewClientListener2
import com.alrebex.adlibrary.web.webview.RBaseWebView

/**
 * The RBaseWebView that WebViewFactory pools: it loads pages and HTML as they are, with JavaScript on and the SDK's
 * user agent, and shows its loading layer until a page has finished.
 */
class RCommonWebView(context: Context) : RBaseWebView(context) {

    override fun interceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse? = null

    @Suppress("OVERRIDE_DEPRECATION")
    override fun interceptRequest(webView: WebView, url: String): WebResourceResponse? = null

    override fun onSetup() {
        getWebView().settings.javaScriptEnabled = true
        getWebView().settings.userAgentString = Const.WebConfig.userAgent
    }

    override fun onPostInit() {}

    override fun getLocalWebViewClientListener(): RWebViewClientListener2 = object : RWebViewClientListener2 {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = showProgress()

        override fun onPageFinished(view: WebView?, url: String?) = hideProgress()

        override fun onPageCommitVisible(view: WebView?, url: String?) {}

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {}

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {}
    }

    override fun loadUrl(url: String) = getWebView().loadUrl(url)

    override fun loadContent(content: String) = getWebView().loadDataWithBaseURL(null, content, "text/html", "utf-8", null)

    override fun show() {
        visibility = VISIBLE
    }
}
