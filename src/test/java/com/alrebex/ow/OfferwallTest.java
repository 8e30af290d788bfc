package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.os.Looper;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.core.pack.PackageWatcher;
import com.alrebex.ow.core.usage.UsageManager;
import com.alrebex.ow.core.usage.scanner.UsageScanner;
import com.alrebex.ow.core.usage.service.UsageObserverService;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.ow.mvp.model.impl.DiscoveryModelImpl;
import com.alrebex.ow.widget.refresh.PullRefreshLayout;
import com.alrebex.ow.widget.refresh.PullRefreshListener;
import com.alrebex.open.R;
import com.welrilin.coinser.AppTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Unit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import standin.AdsSdkServer;

/**
 * The offerwall as sdkoffers.roulax reaches it, against the stand-in servers: RXSDK.init, RXWallApi.setUserId,
 * loadOWNativeIcon, the icon's click, then the wall. The SDK's objects live for the process, so the steps run in order.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.alrebex.ow.core.usage.scanner") // the scanner's clock is Robolectric's
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfferwallTest {
    private static final String APP_ID = "YOUR_RX_APP_ID";
    private static final String UNIT_ID = "YOUR_RX_UNIT_ID";
    static final String USER_ID = "user-ow-1";

    @BeforeClass
    public static void startServers() throws Exception {
        AdsSdkServer.start();
    }

    /**
     * The system binds the manifest's UsageObserverService when UsageManager asks; Robolectric hands the binder of
     * a service it creates (the first binding of the process is the one UsageManager keeps).
     */
    @Before
    public void serviceForBinding() {
        Application app = RuntimeEnvironment.getApplication();
        UsageObserverService service = Robolectric.buildService(UsageObserverService.class).create().get();
        ComponentName name = new ComponentName(app, UsageObserverService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
    }

    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer in time", value.get());
        return value.get();
    }

    /** RXSDK.init and setUserId as sdkoffers.roulax calls them. */
    static void initWithUser() throws InterruptedException {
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
        RXWallApi.INSTANCE.setUserId(USER_ID);
    }

    /** loadOWNativeIcon's answer: the icon, or the error. */
    static Object loadIcon(String unitId) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        RXSDK.INSTANCE.createRXSdkAd().loadOWNativeIcon(unitId, new RXSdkAd.RXOWNativeIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXOWNativeIcon nativeIcon) {
                result.set(nativeIcon);
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                result.set(error);
            }
        });
        return await(result::get);
    }

    private static boolean tracked(String path) {
        return AdsSdkServer.trackingHits().stream().anyMatch(hit -> hit.startsWith(path));
    }

    /** The wall as the icon's click opens it, on screen. */
    static RXWallActivity openWall() throws Exception {
        initWithUser();
        RXOWNativeIcon icon = (RXOWNativeIcon) loadIcon(UNIT_ID);
        Robolectric.buildActivity(Activity.class).setup();
        icon.click();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RXWallActivity wall = Robolectric.buildActivity(RXWallActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return wall;
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView offerList(Activity wall, int atLeast) throws InterruptedException {
        RecyclerView list = wall.findViewById(R.id.roulax_discovery_recyclerview);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast ? true : null);
        return list;
    }

    @Test
    public void b_nativeIconLoadsFromTheServerAndItsClickOpensTheWall() throws Exception {
        initWithUser();
        Object loaded = loadIcon(UNIT_ID);
        assertTrue("loaded: " + loaded, loaded instanceof RXOWNativeIcon);
        RXOWNativeIcon icon = (RXOWNativeIcon) loaded;
        assertEquals("https://api.offerwall.example/img/ow_icon.png", icon.getIconResource());
        await(() -> tracked("/unit_impression") ? true : null);

        // the app's activity (sdkoffers.roulax) is the one on screen when it clicks
        Robolectric.buildActivity(Activity.class).setup();
        AtomicReference<RXAdInfo> shown = new AtomicReference<>();
        icon.setRXOWNativeIconListener(shown::set);
        icon.click();
        assertEquals(UNIT_ID, shown.get().getUnitId());
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RXWallActivity.class.getName(), started.getComponent().getClassName());
        OWConfig config = started.getParcelableExtra("ow_config");
        assertEquals(UNIT_ID, config.readUnitId());
        assertEquals(14, config.readAdTypeId());
        assertEquals("crid-ow-icon-1", config.readResourceId());
        assertEquals("Coins", config.readSetting().getVcName());
        await(() -> tracked("/unit_notice") ? true : null);
    }

    @Test
    public void c_emptyUnitIdFails() throws Exception {
        assertEquals(RXError.Companion.getEMPTY_UNIT_ID(), loadIcon(""));
    }

    @Test
    public void d_termsAcceptedThenDiscoveryListsAndPagesTheOffers() throws Exception {
        RXWallActivity wall = openWall();
        assertTrue(shown(wall, R.id.roulax_dialog_termes_content));
        click(wall, R.id.roulax_termes_accept);
        assertFalse(shown(wall, R.id.roulax_dialog_termes_content));

        RecyclerView list = offerList(wall, 10);
        assertEquals(10, list.getAdapter().getItemCount());
        AtomicInteger inserted = new AtomicInteger();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAndGet(count);
            }
        });
        // the pull-up of the list: the next page, then the server's last offers, then no more
        Field listener = PullRefreshLayout.class.getDeclaredField("refreshListener");
        listener.setAccessible(true);
        PullRefreshListener pullUp = (PullRefreshListener) listener.get(wall.findViewById(R.id.roulax_discovery_recyclerview).getParent().getParent());
        pullUp.onPullUpRefresh();
        offerList(wall, 20);
        pullUp.onPullUpRefresh();
        assertEquals(24, offerList(wall, 24).getAdapter().getItemCount());
        assertEquals("the list is told of each added offer", 14, inserted.get());

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Word Quest", ((TextView) first.itemView.findViewById(R.id.roulax_discovery_item_name)).getText().toString());
        assertTrue(first.itemView.findViewById(R.id.roulax_discovery_item_todetail).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Word Quest", ((TextView) wall.findViewById(R.id.roulax_task_detail_name)).getText().toString());
        click(wall, R.id.roulax_task_detail_close);
        assertNull(wall.findViewById(R.id.roulax_task_detail_name));
    }

    @Test
    public void e_refusedTermsAskAgainThenCloseTheWall() throws Exception {
        RXWallActivity wall = openWall();
        click(wall, R.id.roulax_termes_reject);
        assertTrue(shown(wall, R.id.roulax_dialog_secc_termes_content));
        assertTrue(((TextView) wall.findViewById(R.id.roulax_dialog_secc_termes_content)).getText().toString()
                .startsWith("Coins are rewarded by"));
        click(wall, R.id.roulax_dialog_secc_termes_no);
        assertTrue(shown(wall, R.id.roulax_dialog_termes_content));
        assertFalse(wall.isFinishing());
        click(wall, R.id.roulax_termes_reject);
        click(wall, R.id.roulax_dialog_secc_termes_yes);
        assertTrue(wall.isFinishing());
    }

    @Test
    public void a_installedOfferStartsATaskWhoseUsageStepIsReportedAndMyAppsListsIt() throws Exception {
        RXWallActivity wall = openWall();
        click(wall, R.id.roulax_termes_accept);
        RecyclerView list = offerList(wall, 10);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // "Play now" opens the store and keeps the task until its app is installed
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.roulax_discovery_layer_playnow).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.offer1";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // the system's PACKAGE_ADDED broadcast, to the receiver that setUserId registered
        Field receiver = PackageWatcher.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        ((BroadcastReceiver) receiver.get(PackageWatcher.INSTANCE)).onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.offer1")));
        shadowOf(Looper.getMainLooper()).idle();
        // step 0 reported: the usage of the app is observed from now on
        await(() -> UsageManager.INSTANCE.getPackageUsage("com.example.offer1"));

        // the app is used for three minutes; its first step asks for two
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.offer1", ShadowSystem.currentTimeMillis() + 1000, UsageEvents.Event.ACTIVITY_RESUMED);
        Looper scanner = ShadowLooper.getAllLoopers().stream()
                .filter(looper -> looper.getThread().getName().equals(UsageScanner.class.getName())).findFirst().get();
        for (int minute = 0; minute < 3; minute++) {
            shadowOf(scanner).idleFor(Duration.ofSeconds(61));
        }
        await(() -> UsageManager.INSTANCE.getPackageUsage("com.example.offer1").getFinishedStep() == 1 ? true : null);

        // My Apps, from the user's task list
        click(wall, R.id.roulax_wall_nav_myapps_active);
        RecyclerView ongoing = wall.findViewById(R.id.roulax_ongoing_rv);
        await(() -> ongoing.getAdapter() != null && ongoing.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.roulax_completed_nodata_group).getVisibility());
    }

    @Test
    public void h_aUnitThatTheServerDoesNotKnowEndsTheLoadWithAnError() throws Exception {
        initWithUser();
        AtomicReference<Object> answer = new AtomicReference<>();
        new DiscoveryModelImpl().loadTasks(RuntimeEnvironment.getApplication(), new OWConfig(APP_ID, "no-such-unit", 14, "r", "", "", null),
                USER_ID, 0, (offers, sorted) -> { answer.set(offers); return Unit.INSTANCE; },
                (code, offers) -> { answer.set(code); return Unit.INSTANCE; });
        assertEquals(DiscoveryModelImpl.CODE_ERROR, await(answer::get));
    }

    @Test
    public void f_riskyDeviceGetsTheCheatingNoticeAndNoOffers() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk/generic:15/test-keys");
        try {
            RXWallActivity wall = openWall();
            assertTrue(shown(wall, R.id.roulax_wall_cheat_ok));
            click(wall, R.id.roulax_wall_cheat_ok);
            assertFalse(shown(wall, R.id.roulax_wall_cheat_ok));
            assertFalse(shown(wall, R.id.roulax_dialog_termes_content));
            assertTrue(shown(wall, R.id.roulax_discovery_error_nodata));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "robolectric");
        }
    }

    @Test
    public void g_withoutUsageAccessTheWallAsksForItThenOpensItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        app.getApplicationInfo().icon = android.R.drawable.sym_def_app_icon; // the dialog shows the app's icon
        RXWallActivity wall = openWall();
        click(wall, R.id.roulax_termes_accept);
        assertTrue(shown(wall, R.id.roulax_usagestats_accept));
        click(wall, R.id.roulax_usagestats_accept);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        click(wall, R.id.roulax_usagestats_reject);
        assertFalse(shown(wall, R.id.roulax_usagestats_accept));
        assertTrue(shown(wall, R.id.roulax_discovery_nodata));
    }
}
