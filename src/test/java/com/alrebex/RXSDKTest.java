package com.alrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;

import com.alrebex.cache.database.AppDatabase;
import com.alrebex.cache.database.entity.OfferBanner;
import com.alrebex.cache.database.entity.Setting;
import com.alrebex.cache.database.repository.BannerRepository;
import com.alrebex.cache.database.repository.RequestTimesRepository;
import com.alrebex.core.AdRequestUnit;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon;
import com.alrebex.rcommonlib.tools.ToolsInit;
import com.alrebex.tools.RequestParamsBuilder;
import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.TrackEvent;
import com.alrebex.track.sender.impl.HttpEventSender;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.AdsSdkServer;

/**
 * The SDK's start as the app makes it: the manifest provider keeps the context, then RXSDK.init as sdkoffers.roulax
 * calls it, against the stand-in servers. RXSDK is one object per process, so the steps run in order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RXSDKTest {
    private static final String APP_ID = "app-rxsdk-test";

    @BeforeClass
    public static void startServers() throws Exception {
        AdsSdkServer.start();
    }

    /** Creates the manifest's content providers, as the system does at the app's start before any activity; the
     *  manifest's normal permissions are granted, as at the app's install. */
    @Before
    public void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
    }

    /** Init's answer, as the listener of sdkoffers.roulax gets it. */
    private static final class InitResult implements RXSDK.RXSDKInitListener {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onSDKInitSuccess() {
            result.set("success");
        }

        @Override
        public void onSDKInitFailure(RXError error) {
            result.set(error);
        }
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer in time", value.get());
        return value.get();
    }

    private static Object init(String appId) throws InterruptedException {
        InitResult listener = new InitResult();
        RXSDK.INSTANCE.init(appId, listener);
        return await(listener.result::get);
    }

    private static String code(Object initResult) {
        return ((RXError) initResult).getCode();
    }

    private static JSONObject awaitEvent(String key, int after) throws InterruptedException {
        return await(() -> {
            List<JSONObject> events = AdsSdkServer.received();
            for (int i = after; i < events.size(); i++) {
                if (events.get(i).optString("key").equals(key)) return events.get(i);
            }
            return null;
        });
    }

    @Test
    public void a_providerKeepsContextAndCurrentActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getInstance().getContext());
        List<Activity> resumed = new ArrayList<>();
        AppContext.getInstance().addLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) { resumed.add(a); }
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, AppContext.getInstance().getActivity());
        assertEquals(List.of(activity), resumed);
    }

    @Test
    public void b_initRefusesEmptyAppIdAndMissingConsent() throws Exception {
        assertEquals(RXError.ERROR_CODE_EMPTY_APP_ID, code(init("")));
        RXSDK.INSTANCE.setGDPRAuth(false);
        try {
            assertEquals(RXError.ERROR_NO_GDPR_AUTH, code(init(APP_ID)));
        } finally {
            RXSDK.INSTANCE.setGDPRAuth(true);
        }
        assertTrue(!RXSDK.INSTANCE.isInitialized());
    }

    @Test
    public void c_initFailsWhenTheServerRefusesTheApp() throws Exception {
        int before = AdsSdkServer.received().size();
        assertEquals(RXError.ERROR_CODE_BAD_INIT_RESPONSE, code(init("app-unknown")));
        assertEquals(false, new JSONObject(awaitEvent("rx_init_failure", before).getString("value")).getBoolean("is_first"));
    }

    @Test
    public void d_initStoresTheServersSettingsAndReadsThemOnTheNextStart() throws Exception {
        JSONObject settings = new JSONObject()
                .put("unit", new JSONObject().put("u", new JSONObject().put("uid", 2024).put("act", 1234).put("ss", 1)))
                .put("def_banner", new JSONObject().put("act", 600));
        post("https://setting.sdk.example/ad/v1", "appid=" + APP_ID + "&data="
                + URLEncoder.encode(settings.toString(), "UTF-8"));
        int before = AdsSdkServer.received().size();

        assertEquals("success", init(APP_ID));

        assertTrue(RXSDK.INSTANCE.isInitialized());
        Setting unit = AppDatabase.getInstance().settingDao().getSettingByUnitId("2024");
        assertEquals(1234L, unit.getAdCacheTime());
        assertEquals(1, unit.getShackEnable());
        assertEquals(600L, AppDatabase.getInstance().settingDao().getSettingByDefault("def_banner").getAdCacheTime());
        JSONObject success = awaitEvent("rx_init_success", before);
        assertEquals(true, new JSONObject(success.getString("value")).getBoolean("is_first"));
        assertEquals(APP_ID, success.getJSONObject("params").getString("appid"));
        assertEquals(RXSDK.INSTANCE.getRXUid(), success.getJSONObject("params").getString("rxuid"));

        // The app's next start: what was stored stays, the state in memory is new; init answers from the cache.
        java.lang.reflect.Field state = RXSDK.class.getDeclaredField("initState");
        state.setAccessible(true);
        state.setInt(null, 0);
        before = AdsSdkServer.received().size();
        assertEquals("success", init(APP_ID));
        assertEquals(false, new JSONObject(awaitEvent("rx_init_success", before).getString("value")).getBoolean("is_first"));
    }

    /** A format's unit: what AdRequestUnit hands its subclass. */
    private static final class Unit extends AdRequestUnit {
        final AtomicReference<Object> result = new AtomicReference<>();

        Unit(String unitId) {
            super(unitId, 0.5);
        }

        @Override
        public int adType() {
            return 2;
        }

        @Override
        public void onError(String what, RXError err) {
            result.set(err);
        }

        @Override
        public void onDataReceived(String what, String adInfo) {
            result.set(adInfo);
        }
    }

    @Test
    public void e_adUnitGetsTheOffersOfItsUnitAndCachesThem() throws Exception {
        post("https://stsdk.adserver.example/sdk/v1", "unit_id=2024&ad_info=" + URLEncoder.encode(
                "[{\"offer_id\":\"o1\",\"price\":1.5,\"click_url\":\"https://ads.example/o1\",\"adm\":\"<p>ad</p>\"}]",
                "UTF-8"));
        Unit unit = new Unit("2024");
        unit.requestFromServer("load");
        OfferBanner offer = new OfferBanner();
        offer.fromJson(new JSONArray((String) await(unit.result::get)).getJSONObject(0));
        offer.setUnitId("2024");
        BannerRepository.INSTANCE.saveBanner(offer);

        OfferBanner cached = BannerRepository.INSTANCE.findBanner("2024");
        assertEquals("o1", cached.getOfferId());
        assertEquals(1.5, cached.getPrice(), 0);
        assertEquals("<p>ad</p>", cached.getAdm());
        assertEquals(1, RequestTimesRepository.getRequestTimes("2024"));

        Unit empty = new Unit("2025");
        empty.requestFromServer("load");
        assertEquals(RXError.ERROR_CODE_NOT_BID, ((RXError) await(empty.result::get)).getCode());
    }

    @Test
    public void f_adLoadsWithoutUnitIdAreRefused() throws Exception {
        AtomicReference<RXError> error = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadOWNativeIcon("", new RXSdkAd.RXOWNativeIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXOWNativeIcon icon) {}

            @Override
            public void failure(RXAdInfo adInfo, RXError e) {
                error.set(e);
            }
        });
        assertEquals(RXError.ERROR_CODE_EMPTY_UNIT_ID, error.get().getCode());
    }

    @Test
    public void g_crashIsReportedWithTheSdkData() throws Exception {
        int before = AdsSdkServer.received().size();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the trace");
        });
        crashing.start();
        crashing.join();

        JSONObject report = new JSONObject(awaitEvent("RX_CRASH", before).getString("value"));
        assertTrue(report.getString("STACK_TRACE").contains("crash for the trace"));
        assertEquals(APP_ID, report.getJSONObject("CUSTOM_DATA").getString("RXSDK_APPID"));
    }

    private static void reportNetwork(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(ShadowNetwork.newInstance(transport + 1), capabilities);
        }
    }

    @Test
    public void h_requestsTellTheNetworkThatTheDeviceIsOnNow() {
        // Robolectric's system services are new for each test: the SDK's callback is registered again
        ToolsInit.registerNetworkCallback(RuntimeEnvironment.getApplication());
        reportNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals(ToolsInit.NetworkCode.NET_WIFI, RequestParamsBuilder.buildBaseParams().get("network"));
        reportNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertNotEquals(ToolsInit.NetworkCode.NET_WIFI, RequestParamsBuilder.buildBaseParams().get("network"));
    }

    private static boolean stored(TrackEvent event) {
        return EventRepository.INSTANCE.getAllEvents().stream().anyMatch(e -> e.getEventId().equals(event.getEventId()));
    }

    @Test
    public void i_anEventStaysStoredUntilTheServerHasIt() throws Exception {
        TrackEvent event = TrackEvent.FACTORY.createEvent("rx_offline", RXSDK.INSTANCE.getRXUid(), "", Map.of(), Map.of());
        EventRepository.INSTANCE.insertEvent(event);
        new HttpEventSender().sendEvent(event, "https://sdk-stat.invalid/sdk_analytics");
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(stored(event));
        new HttpEventSender().sendEvent(event, new HttpEventSender().getUrl());
        await(() -> stored(event) ? null : true);
    }

    private static void post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
