/*
 * Shows the interactive ad page in a full-screen WebView and relays page events to the listener
 * saved by the launcher. onCreate reads the URL and ids from the intent and finishes at once if
 * the URL is empty. Otherwise it builds the JavaScript bridge with the listener stored under the
 * launch id, registers this activity for the view's chrome and client events, and arms a 30-second
 * task that finishes the activity unless loading progress reaches 99 first. Load start, finish and
 * errors reach the listener through the bridge, and the page can step back or close through
 * onGameClose. onDestroy has the bridge report the close and clear the launcher's entries, then
 * gives the WebView back to the factory.
 */
package com.alrebex.core.interactivead.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alrebex.adlibrary.web.WebViewFactory;
import com.alrebex.adlibrary.web.javascript.JavascriptBridgeBase;
import com.alrebex.adlibrary.web.listener.RWebChromeClientListener;
import com.alrebex.adlibrary.web.listener.RWebViewClientListener2;
import com.alrebex.adlibrary.web.webview.RBaseWebView;
import com.alrebex.core.interactivead.InteractiveAdLauncher;
import com.alrebex.core.interactivead.javascript.RInterActiveJavaScriptInterface;
import com.alrebex.core.interactivead.listener.InteractiveBrowserCallback;
import com.alrebex.open.R;
import com.alrebex.rcommonlib.tools.AsyncRunner;
import com.alrebex.track.EventTracker;

import java.util.HashMap;
import java.util.Random;

public class RXBrowserActivity extends Activity implements RWebChromeClientListener, RWebViewClientListener2, InteractiveBrowserCallback {

    private RBaseWebView webView;
    private JavascriptBridgeBase jsInterface;
    public static final String PARAM_URL = "param_url";
    public static final String UNITY_ID = "unityid";
    /**
     * These extra keys must match the ones the launcher puts on the intent.
     */
    public static final String UNIQUELY_ID = "uniquely_id";
    // runs when the page has not finished loading in time
    private Runnable timeoutTask = () -> finish();
    /**
     * Main-looper handler, so the timeout runs on the UI thread; the task is posted in onCreate
     * and removed in onProgressChanged.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * getStringExtra returns null when the extra is absent, so after onCreate these can be null
     * despite the empty defaults.
     */
    private String unitId = "";
    private String uniqueId = "";

    /**
     * All three are checked in onCreate, but if any is missing only ACCESS_NETWORK_STATE is
     * requested.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    };
    public boolean permissionsGranted = false;

    /**
     * Reached from the bridge's onH5GameClose, which WebView calls on its JavaScript thread rather
     * than the UI thread. A value of 1 steps the WebView back one page and keeps the activity; any
     * other value, for example 2, is reported as 0 and closes the activity.
     */
    @Override
    public void onGameClose(@NonNull String gameId, int goBackOrClose) {
        //Bundle param
        HashMap<String, Object> map = new HashMap<>();
        map.put("game_id", gameId);

        //event report
        if (goBackOrClose == 1) {
            map.put("go_back_or_close", 1);
            EventTracker.Companion.getInstance().trackEvent("rx_h5_game_call_close_webview", map);
            // WebView navigation must happen on the UI thread, so the step back is posted there.
            AsyncRunner.runOnMainThread(() -> navigateBack(this));
        } else {
            map.put("go_back_or_close", 0);
            EventTracker.Companion.getInstance().trackEvent("rx_h5_game_call_close_webview", map);
            finish();
        }
    }

    private void goBack2() {
        webView.getWebView().goBack();
    }

    /**
     * A latch: once true it stays true, so a later lower progress value still hides the bar.
     */
    private Boolean progressDone = false;

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                return false;
            }
        }
        return true;
    }

    @Override
    public void onConsoleMessage(ConsoleMessage message) {

    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

        webView.setProgress(progress);

        // For example, 50 shows the bar; 99 hides it, cancels the timeout and sets the latch, and
        // after that even 10 takes this branch.
        if (progressDone || progress >= 99) {
            webView.hideProgress();
            mainHandler.removeCallbacks(timeoutTask);
            progressDone = true;
        } else {
            webView.showProgress();
        }

        if (progress >= 80) {
            Random r = new Random();
            int add = r.nextInt(15);
            webView.setProgress(progress);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(@Nullable WebView view, @Nullable WebResourceRequest request, @Nullable WebResourceError error) {
        // WebResourceError's code and description accessors need API 23, so older versions report
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // The listener is null when the launcher had no entry for this launch id, and then there
        // is nothing to notify.
        if (((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback() == null) {
            return;
        }

        // Defaults stay 0 and empty when the request or error is null.
        int code = 0;
        String url = "";
        String message = "";
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        }

        if (error != null) {
            code = error.getErrorCode();
            if (error.getDescription() != null) {
                message = error.getDescription().toString();
            }
        }

        ((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback().onWebViewLoadedFailure(url, code, message);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(@Nullable WebView view, @Nullable WebResourceRequest request, @Nullable WebResourceResponse response) {
        // The HTTP status code is sent in the same failure callback as network errors.
        if (((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback() == null) {
            return;
        }

        int code = 0;
        String url = "";
        String message = "";
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        }

        if (response != null) {
            code = response.getStatusCode();
            if (response.getData() != null) {
                message = response.getData().toString();
            }
        }

        ((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback().onWebViewLoadedFailure(url, code, message);
    }

    /**
     * Ensures only the first onPageFinished is reported, since redirects and later navigations can
     * fire it again.
     */
    private boolean pageLoadNotified = false;

    @Override
    public void onPageFinished(@Nullable WebView view, @Nullable String url) {
        if (((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback() == null) {
            return;
        }

        if (pageLoadNotified) {
            return;
        }

        pageLoadNotified = true;
        ((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback().onWebViewLoadedSuccess(url);
    }

    @Override
    public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
        // Unlike the finish callback, start is reported on every page start.
        if (((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback() == null) {
            return;
        }

        ((RInterActiveJavaScriptInterface) jsInterface).getRInterActiveJSCallback().onWebViewStart();
    }

    @Override
    public void onPageCommitVisible(@Nullable WebView view, @Nullable String url) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String urlStr = intent.getStringExtra(PARAM_URL);
        unitId = intent.getStringExtra(UNITY_ID);
        uniqueId = intent.getStringExtra(UNIQUELY_ID);

        // An early finish here leaves jsInterface null, so onDestroy skips cleanup.
        if (TextUtils.isEmpty(urlStr)) {
            finish();
            return;
        }

        permissionsGranted = hasPermissions(requiredPermissions);
        if (!permissionsGranted) {
            // Request code 100110 is matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 100110);
        }

        //hardware acceleration
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.roulax_activity_layout_webview);
        //Root View
        RelativeLayout webViewContainer = findViewById(R.id.roulax_webview_container);

        //JavaScript Interface
        jsInterface = new RInterActiveJavaScriptInterface(
                unitId,
                uniqueId,
                InteractiveAdLauncher.listeners.get(uniqueId),
                this);

        //WebView
        webView = WebViewFactory.INSTANCE.loadUrl(urlStr);
        webView.addWebChromeClientListener(this);
        webView.addWebViewClientListener(this);
        webView.addJavaScriptInterface(jsInterface);
        // -1 is MATCH_PARENT, so the WebView fills the container in both dimensions.
        webViewContainer.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
        webView.show();
        // After 30000 ms, or 30 seconds, the activity finishes unless progress has reached 99.
        mainHandler.postDelayed(timeoutTask, 30000);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when onCreate returned early for an empty URL.
        if (jsInterface == null) {
            return;
        }
        ((RInterActiveJavaScriptInterface) jsInterface).closebyUser();
        WebViewFactory.INSTANCE.recycleWebView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the page leaves only through its close call, the timeout,
        // or another finish.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag is true only if every result is granted; an empty result array, as when the
        // request is interrupted, also leaves it true.
        if (requestCode == 100110) {
            permissionsGranted = true;
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
        }
    }


    /**
     * Static entry point used by the lambda in onGameClose to reach the private step-back method.
     */
    public static void navigateBack(RXBrowserActivity activity) {
        activity.goBack2();
    }
}
