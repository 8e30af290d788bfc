/*
 * Pools web views in a shared concurrent map that tags each one FREE or WORKING. loadUrl and
 * loadHtml claim a free view, or create a new WORKING one when none is free, then load content and
 * return it. The caller hands the view back through recycleWebView. A recycled view is released
 * and marked FREE while the map holds at most POOL_SIZE entries; otherwise it is removed. Class
 * initialization builds three views through AppContext, so it fails unless init has already run.
 */
package com.alrebex.adlibrary.web;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.AppContext;
import com.alrebex.adlibrary.web.webview.RBaseWebView;
import com.alrebex.adlibrary.web.webview.common.RCommonWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WebViewFactory {

    public enum WebViewState {
        FREE, WORKING
    }

    public static final WebViewFactory INSTANCE = new WebViewFactory();
    private static final Object LOCK = new Object();
    public static final int POOL_SIZE = 3;
    private static final ConcurrentHashMap<RBaseWebView, WebViewState> webViewStates = new ConcurrentHashMap<>();

    // Pre-create the pool of free web views.
    static {
        for (int i = 0; i < POOL_SIZE; i++) {
            INSTANCE.createWebView(WebViewState.FREE);
        }
    }

    private WebViewFactory() {
    }

    private RBaseWebView obtainFreeWebView() {
        // The lock makes finding and marking a FREE view one step, so two callers can never claim
        // the same view.
        synchronized (LOCK) {
            for (Map.Entry<RBaseWebView, WebViewState> entry : webViewStates.entrySet()) {
                if (entry.getValue() == WebViewState.FREE) {
                    webViewStates.put(entry.getKey(), WebViewState.WORKING);
                    return entry.getKey();
                }
            }
            // When all views are WORKING the pool grows past POOL_SIZE, e.g. a fourth view while
            // three are busy.
            return INSTANCE.createWebView(WebViewState.WORKING);
        }
    }

    private RBaseWebView createWebView(WebViewState state) {
        Context context =  AppContext.getInstance().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getInstance().context");
        RCommonWebView webView = new RCommonWebView(context);
        webViewStates.put(webView, state);
        return webView;
    }

    public RBaseWebView loadUrl(String pUrl) {
        Intrinsics.checkNotNullParameter(pUrl, "pUrl");
        RBaseWebView webView = obtainFreeWebView();
        webView.loadUrl(pUrl);
        return webView;
    }

    // Views beyond the pool size are dropped instead of being reused.
    public void recycleWebView(RBaseWebView pWebView) {
        Intrinsics.checkNotNullParameter(pWebView, "pWebView");
        synchronized (LOCK) {
            // With four entries, recycling any view removes it without release, leaving three; the
            // next recycle releases and keeps its view.
            if (webViewStates.size() > POOL_SIZE) {
                webViewStates.remove(pWebView);
            } else {
                pWebView.releaseWebView();
                webViewStates.put(pWebView, WebViewState.FREE);
            }
        }
    }

    public RBaseWebView loadHtml(String pHtml) {
        Intrinsics.checkNotNullParameter(pHtml, "pHtml");
        RBaseWebView webView = obtainFreeWebView();
        webView.loadContent(pHtml);
        return webView;
    }

    /**
     * Returns the shared map itself, so changes made through it alter the pool.
     */
    public ConcurrentHashMap<RBaseWebView, WebViewState> getWebViewStates() {
        return webViewStates;
    }
}
