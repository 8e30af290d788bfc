package com.alrebex.adlibrary.web.listener;

/**
 * Told when an RWebView is clicked; the RWebView calls onClick, which is onWebViewClick.
 */
public interface RWebViewClickListener2 extends RWebViewClickListener {
    default void onClick() {
        onWebViewClick();
    }
}
