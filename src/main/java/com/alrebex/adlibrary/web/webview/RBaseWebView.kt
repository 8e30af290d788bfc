/*
 * Wraps a WebView in a RelativeLayout with a loading overlay, sets up its settings and clients,
 * and leaves request interception, URL or content loading and showing to subclasses. The
 * constructor runs a fixed sequence: inflate views, attach the back-key handler, apply settings,
 * install clients, then call the subclass hooks onSetup and onPostInit. WebViewClient callbacks go
 * first to the local listener the subclass supplies and then to externally added ones.
 * WebChromeClient callbacks go to chrome listeners and also drive a one-time load-time event,
 * tagged with game and ad-source ids parsed from page URLs.
 */
package com.alrebex.adlibrary.web.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alrebex.Const
import com.alrebex.adlibrary.web.javascript.JavascriptBridgeBase
import com.alrebex.adlibrary.web.listener.RWebChromeClientListener
import com.alrebex.adlibrary.web.listener.RWebViewClickListener2
import com.alrebex.adlibrary.web.listener.RWebViewClientListener2
import com.alrebex.open.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alrebex.track.EventTracker

import java.net.URL

/**
 * Subclasses must implement both interceptRequest overloads, onSetup, onPostInit,
 * getLocalWebViewClientListener, loadUrl, loadContent and show; the first five are called from
 * this constructor, before a subclass's own property initializers have run.
 */
abstract class RBaseWebView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr), RWebView {

    //根布局
    private lateinit var rootView: View
    //webView
    private lateinit var webView: WebView
    //加载中布局
    private lateinit var progressLayer: View
    //加载中布局中显示的 text
    private lateinit var progressText: TextView
    //webSettings
    private lateinit var webSettings: WebSettings

    /**
     * Negative means no start recorded yet; set once by the first progress callback at or below 10
     * and not reset afterwards.
     */
    private var startTime = -999L
    /**
     * Only ever set to true in this class, so at most one load-time event is sent per instance.
     */
    private var loadTimeReported = false

    /**
     * gameId and adSource are filled from the query of each started page and read when the
     * load-time event is built; they keep their last values across pages.
     */
    private var gameId: String? = null
    private var adSource: String? = null

    /**
     * Holds only the subclass-provided listener, added in initWebClients; releaseWebView does not
     * clear it, unlike the external lists below.
     */
    private val localWebViewClientListeners = mutableListOf<RWebViewClientListener2>()
    private val webViewClientListeners = mutableListOf<RWebViewClientListener2>()
    private val javaScriptInterfaces = mutableListOf<JavascriptBridgeBase>()
    private val webChromeClientListeners = mutableListOf<RWebChromeClientListener>()
    /**
     * Invoked on every ACTION_UP that reaches onInterceptTouchEvent, whether or not the WebView is
     * clickable.
     */
    private var clickListener: RWebViewClickListener2? = null
    //拦截 webView 点击事件
    private var webViewClickable = true

    /**
     * Order matters: every later step reads the lateinit views that initViews assigns, so moving
     * it down would throw an UninitializedPropertyAccessException.
     */
    init {
        initViews()
        setupKeyListener()
        initWebSettings()
        initWebClients()
        onSetup()
        onPostInit()
    }

    /**
     * webView 处理返回键
     */
    private fun setupKeyListener(){
        // Returning true consumes the key; false lets the back press continue to the hosting
        // window.
        webView.setOnKeyListener { v, keyCode, event ->
             handleBackKey(v, keyCode, event)
        }
    }

    /**
     * 检查上一页面是否是空白页
     */
    private fun isPreviousPageBlank(): Boolean {
        val history = webView.copyBackForwardList()
        // Looks at the entry just before the current one, clamped to 0: with currentIndex 2 it
        // checks item 1; with currentIndex 0 it checks item 0 itself.
        val currentIndex = if (history.currentIndex - 1 < 0) 0 else history.currentIndex - 1
        // releaseWebView loads about:blank, so this stops back navigation from landing on that
        // blank page.
        return history.getItemAtIndex(currentIndex).url.equals("about:blank")
    }

    /**
     * 处理返回按键
     */
    private fun handleBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Only navigates back when there is history and the previous page is not blank;
            // otherwise the key is not consumed, so the host can close or go back.
            if (webView.canGoBack() && !isPreviousPageBlank()) {
                webView.goBack()
                return true
            }
            false
        } else false
    }

    /**
     * 初始化 webSettings
     */
    private fun initWebSettings() {
        // Applies the settings in one block and keeps a reference to the same settings object in
        // webSettings.
        webView.settings  .apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
            allowContentAccess = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            databaseEnabled = true
            domStorageEnabled = true
            @Suppress("DEPRECATION")
            setAppCacheEnabled(true)
            savePassword = false
            saveFormData = false
            useWideViewPort = true
            loadWithOverviewMode = true
            // Same object the WebView holds, so later changes through webSettings affect the live
            // view.
            webSettings = this
        }
    }

    /**
     * 拦截请求
     */
    abstract fun interceptRequest(webView: WebView, request: WebResourceRequest): WebResourceResponse?

    /**
     * 拦截请求
     */
    @Suppress("DEPRECATION")
    abstract fun interceptRequest(webView: WebView, url: String): WebResourceResponse?

    /**
     * 设置结束之后
     */
    abstract fun onSetup()
    /**
     * 初始化的最后一步
     */
    abstract fun onPostInit()
    /**
     * 本地 WebViewClient 监听
     */
    abstract fun getLocalWebViewClientListener(): RWebViewClientListener2

    abstract override fun loadUrl(url:String)
    abstract override fun loadContent(content:String)
    abstract override fun show()

    private fun initViews(){
        val inflater = LayoutInflater.from(context)
        // With this view as the root, inflate attaches the layout here and returns this view, so
        // rootView is this layout itself.
        rootView = inflater.inflate(R.layout.roulax_webview, this)
        // The !! calls throw if the layout lacks any of these ids.
        webView = rootView.findViewById<WebView>(R.id.roulax_webview)!!
        progressLayer = rootView.findViewById<View>(R.id.roulax_layer_webview_loading)!!

        progressText = rootView.findViewById<TextView>(R.id.roulax_tv_webview_loading)!!
        val gifImageView: ImageView = rootView.findViewById<ImageView>(R.id.roulax_iv_gif_webview_loading)!!
        // Animates the loading GIF in the progress overlay; DiskCacheStrategy.DATA caches the
        // original resource data.
        Glide.with(gifImageView).asGif().load(R.drawable.rsdk_webview_loading).diskCacheStrategy(DiskCacheStrategy.DATA).into(gifImageView)
    }
    /**
     * 初始化 webView 监听
     */
    private fun initWebClients() {
        getWebView().webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it elsewhere.
                return false
            }

            @Suppress("DEPRECATION")
            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                // Both interceptRequest overloads are forwarded unchanged; a null result lets the
                // WebView fetch the resource normally.
                return interceptRequest(view, url)
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return interceptRequest(view, request)
            }

            override fun onLoadResource(view: WebView, url: String) {
                // Every forwarded callback notifies local listeners before external ones, so the
                // subclass sees each event first.
                for (l in localWebViewClientListeners) {
                    l.onLoadResource(view, url)
                }
                for (l in webViewClientListeners) {
                    l.onLoadResource(view, url)
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                for (l in localWebViewClientListeners) {
                    l.onPageFinished(view, url)
                }
                for (l in webViewClientListeners) {
                    l.onPageFinished(view, url)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                try {
                    // A URL with no query or a malformed one ends in the catch below; the
                    // listeners are still notified afterwards.
                    val queryStrings = URL(url).query
                    // ?game_id=did&adunit_id=1234
                    if (queryStrings.indexOf("game_id") >= 0) {
                        val params = queryStrings.split("&")
                            .toTypedArray()
                        for (param in params) {
                            if (param.indexOf("game_id") >= 0) {
                                gameId = param.split("=")
                                    .toTypedArray()[1]
                                adSource = "1"
                            }
                        }
                    }
                    // Runs after the game_id block, so rx values win: rxadsource=2&rxgameid=xyz
                    // gives adSource "2" and gameId "xyz". Matching is by substring, and the value
                    // is the text after the first "=".
                    if (queryStrings.indexOf("rxadsource") >= 0) {
                        val params = queryStrings.split("&")
                            .toTypedArray()
                        for (param in params) {
                            if (param.indexOf("rxadsource") >= 0) {
                                adSource = param.split("=")
                                    .toTypedArray()[1]
                            }
                            if (param.indexOf("rxgameid") >= 0) {
                                gameId = param.split("=")
                                    .toTypedArray()[1]
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Parsing failures are otherwise swallowed so that page-start notification
                    // always proceeds.
                    if (Const.DebugConfig.debug) {
                        e.printStackTrace()
                    }
                }
                for (l in localWebViewClientListeners) {
                    l.onPageStarted(view, url, favicon)
                }
                for (l in webViewClientListeners) {
                    l.onPageStarted(view, url, favicon)
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                for (l in localWebViewClientListeners) {
                    l.onReceivedError(view, request, error)
                }
                for (l in webViewClientListeners) {
                    l.onReceivedError(view, request, error)
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                for (l in localWebViewClientListeners) {
                    l.onReceivedHttpError(view, request, errorResponse)
                }
                for (l in webViewClientListeners) {
                    l.onReceivedHttpError(view, request, errorResponse)
                }
            }
        }
        getWebView().webChromeClient = object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                for (l in webChromeClientListeners) {
                    l.onConsoleMessage(consoleMessage)
                }
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                for (l in webChromeClientListeners) {
                    l.onProgressChanged(view, newProgress)
                }
                super.onProgressChanged(view, newProgress)
                // Example: progress 5 at time 1000 ms sets startTime; progress 95 at 3400 ms
                // reports load_time 2400. If the first callback is already above 10, startTime
                // stays negative and nothing is reported.
                if (newProgress <= 10) {
                    if (startTime < 0) {
                        startTime = System.currentTimeMillis()
                    }
                }
                if (newProgress >= 90) {
                    if (!loadTimeReported) {
                        if (startTime > 0) {
                            loadTimeReported = true
                            val loadTime = System.currentTimeMillis() - startTime
                            // The event carries the ids parsed in onPageStarted, which may still
                            // be null when the URL had none.
                            EventTracker.instance.trackEvent(
                                "rx_h5_game_loadtime",
                                @Suppress("UNCHECKED_CAST")
                                (mutableMapOf<String, Any?>().apply {
                                    put("ad_source", adSource)
                                    put("game_id", gameId)
                                    put("load_time", loadTime)
                                } as Map<String, Any>))
                        }
                    }
                }
            }
        }
        // Registered last, after the clients exist; a null listener is ignored by
        // addLocalWebViewClientListener.
        addLocalWebViewClientListener(getLocalWebViewClientListener())
    }

    private fun addLocalWebViewClientListener(listener: RWebViewClientListener2?) {
        if (listener != null) {
            localWebViewClientListeners.add(listener)
        }
    }

    override fun addWebViewClientListener(pListener: RWebViewClientListener2) {
        webViewClientListeners.add(pListener)
    }

    override fun getWebView(): WebView {
        return webView
    }

    /**
     * Clears external listeners and bridges only in these lists; bridges already added to the
     * WebView are not removed from it.
     */
    override fun releaseWebView() {
        webViewClientListeners.clear()
        javaScriptInterfaces.clear()
        webChromeClientListeners.clear()
        (parent as? ViewGroup)?.removeView(this)
        // Resets the overlay text to "0%" so a reused view starts from zero.
        setProgress(0)
        getWebView().loadUrl("about:blank")
        // Posted to the WebView's queue so clearing runs on a later pass, after the about:blank
        // load has been requested.
        getWebView().post {
           clearHistoryAndCache()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Runs before the WebView gets the event; returning true takes the gesture from it, and
        // Android then sends the WebView ACTION_CANCEL.
        when (ev?.actionMasked) {
            MotionEvent.ACTION_UP -> {
                clickListener ?.onClick()
                // 当前 view 拦截 webview 内部的点击事件
                if (!webViewClickable) {
                    // Blocks only the up event, so the WebView still sees the down and moves but
                    // never completes the tap.
                    return true
                }
            }

            MotionEvent.ACTION_DOWN -> {
            }
        }
        return false
    }

    override fun setRWebViewClickListener(pRWebViewClickListener: RWebViewClickListener2) {
        clickListener = pRWebViewClickListener
    }

    override fun setWebViewClickable(webViewClickable: Boolean) {
        this.webViewClickable = webViewClickable
    }
     /**
     * 获取 ua
     */
    override fun getUserAgent(): String {
        return webView.settings.userAgentString
    }

    override fun addWebChromeClientListener(pListener: RWebChromeClientListener) {
        webChromeClientListeners.add(pListener)
    }

    @SuppressLint("AddJavascriptInterface", "JavascriptInterface")
    override fun addJavaScriptInterface(pRJavaScriptInterface: JavascriptBridgeBase) {
        // Kept in the list so getJavaScriptInterface can find it by bridgeName; exposed to page
        // script under that name.
        javaScriptInterfaces.add(pRJavaScriptInterface)
        getWebView().addJavascriptInterface(
            pRJavaScriptInterface,
            pRJavaScriptInterface.bridgeName
        )
    }

    @SuppressLint("AddJavascriptInterface")
    override fun addJavaScriptInterfaces(pRJavaScriptInterfaces: List<JavascriptBridgeBase>) {
        javaScriptInterfaces.addAll(pRJavaScriptInterfaces)
        // Iterates over the whole stored list, not only the new items, so bridges added earlier
        // are registered again under their names.
        for (jsInterface in javaScriptInterfaces) {
            getWebView().addJavascriptInterface(jsInterface, jsInterface.bridgeName)
        }
    }

  override fun getJavaScriptInterface(pBridgeName: String): JavascriptBridgeBase? {
        // Returns the first match in insertion order, or null when no bridge has that name.
        for (jsInterface in javaScriptInterfaces) {
            if (jsInterface.bridgeName == pBridgeName) {
                return jsInterface
            }
        }
        return null
    }

    override fun setProgress(progress: Int) {
        // Formats the number as a percentage, e.g. 42 becomes "42%"; no range is enforced.
        progressText.text = "$progress%"
    }

    override fun showProgress() {
        progressLayer.visibility = VISIBLE
    }

    override fun hideProgress() {
        progressLayer.visibility = GONE
    }

    override fun getProgressVisibility(): Int {
        // Returns the overlay's View visibility constant, VISIBLE or GONE as set here.
        return progressLayer.visibility
    }

    private fun clearHistoryAndCache() {
        webView.clearHistory()
        // Passing false clears the RAM cache only and leaves disk files in place.
        @Suppress("DEPRECATION")
        webView.clearCache(false)
    }

}
