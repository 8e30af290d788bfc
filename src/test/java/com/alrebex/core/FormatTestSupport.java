package com.alrebex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.RXSDK;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.AdsSdkServer;

/**
 * What the ad format tests share: the SDK initialised as sdkoffers.roulax does it against the stand-in server,
 * offers stored for a unit on the stand-in ad server, and waiting for an answer while the main looper runs.
 */
public final class FormatTestSupport {
    public static final String APP_ID = "YOUR_RX_APP_ID";

    private FormatTestSupport() {}

    /** Starts the stand-in servers and initialises the SDK with the app's id. */
    public static void initSdk() throws Exception {
        AdsSdkServer.start();
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.init(APP_ID, new RXSDK.RXSDKInitListener() {
            @Override
            public void onSDKInitSuccess() {
                result.set("success");
            }

            @Override
            public void onSDKInitFailure(RXError error) {
                result.set(error);
            }
        });
        assertEquals("success", await(result::get));
    }

    /**
     * Leaves the SDK uninitialised again for the tests that follow in this JVM (RXSDK is one object a process), and
     * each unit idle: a load still in flight when a test ends never gets its 5 s reset, whose looper ends with it.
     */
    @SuppressWarnings("unchecked")
    public static void resetSdk() throws Exception {
        java.lang.reflect.Field state = RXSDK.class.getDeclaredField("initState");
        state.setAccessible(true);
        state.setInt(null, 0);
        java.lang.reflect.Field loads = UnitStateBase.class.getDeclaredField("loadCount");
        loads.setAccessible(true);
        ((java.util.Map<String, Integer>) loads.get(null)).replaceAll((unit, count) -> 0);
    }

    /** An offer as the ad server sends it, with its tracking urls on the stand-in tracking host. */
    public static JSONObject offer(String offerId, int openType) throws Exception {
        return new JSONObject()
                .put("offer_id", offerId)
                .put("request_id", "req-" + offerId)
                .put("price", 0.8)
                .put("title", "Title " + offerId)
                .put("description", "Description of " + offerId)
                .put("cta", "Install")
                .put("image", "android.resource://com.welrilin.coinser/drawable/roulax_splash_shack")
                .put("icon", "android.resource://com.welrilin.coinser/drawable/roulax_ic_star1")
                .put("click_url", "https://ads.example/click/" + offerId)
                .put("open_type", openType)
                .put("impression_url", new JSONArray().put("https://track.adserver.example/imp?offer=" + offerId).toString())
                .put("notice_url", new JSONArray().put("https://track.adserver.example/notice?offer=" + offerId).toString());
    }

    /** Stores the offers that the stand-in ad server answers for a unit. */
    public static void serve(String unitId, JSONObject... offers) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject offer : offers) array.put(offer);
        HttpURLConnection connection =
                (HttpURLConnection) new URL("https://stsdk.adserver.example/sdk/v1").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("unit_id=" + unitId + "&ad_info=" + URLEncoder.encode(array.toString(), "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** Waits up to 10 s for a value, running the main looper meanwhile. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertNotNull("no answer in time", value.get());
        return value.get();
    }

    /** Waits until the stand-in tracking host got a url with this path and query. */
    public static String awaitTracked(String pathAndQuery) throws InterruptedException {
        return await(() -> AdsSdkServer.tracked().contains(pathAndQuery) ? pathAndQuery : null);
    }
}
