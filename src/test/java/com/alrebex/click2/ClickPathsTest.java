package com.alrebex.click2;

import static com.alrebex.core.FormatTestSupport.await;
import static com.alrebex.core.FormatTestSupport.offer;
import static com.alrebex.core.FormatTestSupport.serve;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.core.FormatTestSupport;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
import com.alrebex.core.interactivead.javascript.RInterActiveJavaScriptInterface;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXGameListener;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.nativead.RXNativeAd;
import com.alrebex.out.nativead.RXNativeEventListener;
import com.welrilin.coinser.AppTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The paths of an ad click after ClickHandlerFactory: a store link, a download (open type 5), an H5 page in the SDK's
 * browser with its JS bridge (any other type); each from a native ad loaded from the stand-in server and clicked.
 */
@RunWith(AppTestRunner.class)
public class ClickPathsTest {
    private Activity activity;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @AfterClass
    public static void resetSdk() throws Exception {
        FormatTestSupport.resetSdk();
    }

    @Before
    public void start() throws Exception {
        // every stand-in, as tools/start.sh starts them: ads.example is shared with LibraryStandIn's ad endpoint
        standin.StandInServer.startAll("stubs/standin/stand-ins.txt");
        FormatTestSupport.initSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads the unit's native ad, renders it and clicks it. */
    private void click(String unitId, JSONObject offer) throws Exception {
        serve(unitId, offer);
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadNative(activity, unitId, 1, new RXSdkAd.RXNativeAdListener() {
            public void success(RXAdInfo adInfo, List<? extends RXNativeAd> nativeAds) { result.set(nativeAds.get(0)); }
            public void failure(RXAdInfo adInfo, List<RXError> errors) { result.set(errors.get(0)); }
        });
        RXNativeAd nativeAd = (RXNativeAd) await(result::get);
        AtomicReference<android.view.View> rendered = new AtomicReference<>();
        nativeAd.setRXNativeListener(new RXNativeEventListener() {
            public void onRenderSuccess(android.view.View view) { rendered.set(view); }
            public void onRenderFail(RXAdInfo adInfo, RXError error) {}
            public void onAdShow(RXAdInfo adInfo) {}
            public void onAdClose(RXAdInfo adInfo) {}
            public void onAdClick(RXAdInfo adInfo) { events.add("click"); }
        });
        nativeAd.setRXGameListener(new RXGameListener() {
            public void onGameShow(RXAdInfo adInfo) { events.add("game show"); }
            public void onGameStart(RXAdInfo adInfo) { events.add("game start"); }
        });
        nativeAd.render();
        await(rendered::get).performClick();
        assertEquals(List.of("click"), events);
    }

    private Intent awaitStarted() throws InterruptedException {
        return await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void storeLinkOpensTheStoreApp() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        click("3101", offer("s1", 1).put("click_url", "https://play.google.com/store/apps/details?id=com.game.s1"));
        Intent intent = awaitStarted();
        assertEquals("market://details?id=com.game.s1", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void downloadTypeFetchesTheApkAndHandsItToTheInstaller() throws Exception {
        byte[] apk = "PK apk of d1".getBytes("UTF-8");
        HttpURLConnection upload = (HttpURLConnection) new URL("https://ads.example/click/d1.apk").openConnection();
        upload.setRequestMethod("POST");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, upload.getResponseCode());
        click("3102", offer("d1", 5).put("click_url", "https://ads.example/click/d1.apk"));
        Intent intent = awaitStarted();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
        // the host's ad endpoint answers beside the click targets
        HttpURLConnection ad = (HttpURLConnection) new URL("https://ads.example/index.php").openConnection();
        ad.setRequestMethod("POST");
        ad.setDoOutput(true);
        try (OutputStream out = ad.getOutputStream()) {
            out.write("user=token-9".getBytes("UTF-8"));
        }
        assertEquals("{\"user\":\"token-9\"}", new String(ad.getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void interactiveTypeOpensThePageWhoseBridgeReachesTheListener() throws Exception {
        click("3103", offer("h1", 7).put("click_url", "https://ads.example/click/h1.html"));
        Intent intent = awaitStarted();
        assertEquals(RXBrowserActivity.class.getName(), intent.getComponent().getClassName());
        RXBrowserActivity browser = Robolectric.buildActivity(RXBrowserActivity.class, intent).setup().get();
        android.view.ViewGroup container = browser.findViewById(com.alrebex.open.R.id.roulax_webview_container);
        WebView webView = ((com.alrebex.adlibrary.web.webview.RBaseWebView) container.getChildAt(0)).getWebView();
        assertEquals("https://ads.example/click/h1.html", shadowOf(webView).getLastLoadedUrl());
        RInterActiveJavaScriptInterface bridge =
                (RInterActiveJavaScriptInterface) shadowOf(webView).getJavascriptInterface("_radsdk_inner_bridge_kit");
        bridge.onInteractiveShowSuccess();
        bridge.onPlayMaxTimes("h1", 3);
        assertEquals(List.of("click", "game show", "game start"), events);
        bridge.onH5GameClose("h1", 0);
        assertTrue(browser.isFinishing());

        // a page opened without its URL closes at once, and its screen's end passes too
        browser = Robolectric.buildActivity(RXBrowserActivity.class, new Intent()).setup().destroy().get();
        assertTrue(browser.isFinishing());
    }
}
