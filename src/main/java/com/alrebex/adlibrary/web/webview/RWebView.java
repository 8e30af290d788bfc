package com.alrebex.adlibrary.web.webview;

import android.webkit.WebView;

import com.alrebex.adlibrary.web.javascript.JavascriptBridgeBase;
import com.alrebex.adlibrary.web.listener.RWebChromeClientListener;
import com.alrebex.adlibrary.web.listener.RWebViewClickListener2;
import com.alrebex.adlibrary.web.listener.RWebViewClientListener2;

import java.util.List;

/**
 * The SDK's web view: a WebView with a loading layer, JavaScript bridges and listeners, kept in WebViewFactory's pool.
 */
public interface RWebView {
    void loadUrl(String url);

    void loadContent(String content);

    void show();

    void addWebViewClientListener(RWebViewClientListener2 listener);

    WebView getWebView();

    void releaseWebView();

    void setRWebViewClickListener(RWebViewClickListener2 listener);

    void setWebViewClickable(boolean clickable);

    String getUserAgent();

    void addWebChromeClientListener(RWebChromeClientListener listener);

    void addJavaScriptInterface(JavascriptBridgeBase javaScriptInterface);

    void addJavaScriptInterfaces(List<JavascriptBridgeBase> javaScriptInterfaces);

    JavascriptBridgeBase getJavaScriptInterface(String bridgeName);

    void setProgress(int progress);

    void showProgress();

    void hideProgress();

    int getProgressVisibility();
}
