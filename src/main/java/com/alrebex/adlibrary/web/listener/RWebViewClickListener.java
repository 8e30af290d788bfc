package com.alrebex.adlibrary.web.listener;

/**
 * Told when an RWebView is clicked.
 */
public interface RWebViewClickListener {
    void onWebViewClick();
}
