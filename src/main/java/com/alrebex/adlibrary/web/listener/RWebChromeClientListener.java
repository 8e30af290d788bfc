package com.alrebex.adlibrary.web.listener;

import android.webkit.ConsoleMessage;
import android.webkit.WebView;

/**
 * Told of an RWebView's console messages and load progress.
 */
public interface RWebChromeClientListener {
    void onConsoleMessage(ConsoleMessage message);

    void onProgressChanged(WebView view, int progress);
}
