package com.alrebex.adlibrary.web.listener;

import android.webkit.WebView;

/**
 * An RWebViewClientListener that may also be told when a page becomes visible and of the resources it loads.
 */
public interface RWebViewClientListener2 extends RWebViewClientListener {
    default void onPageCommitVisible(WebView view, String url) {}

    @Override
    default void onLoadResource(WebView view, String url) {}
}
