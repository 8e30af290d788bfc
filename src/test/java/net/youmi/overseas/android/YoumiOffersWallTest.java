package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.api.ApiClient;
import app.api.BaseResponse;
import app.util.RequestSigner;
import app.youmi.db.InstallTaskDao;
import app.youmi.db.RunningTimeDao;

import config.SdkConfig;

import dialog.GuideTaskDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import monitor.RunTimeMonitor;

import net.youmi.overseas.android.base.YoumiWebActivity;
import net.youmi.overseas.android.mvp.model.TaskDetailEntity;
import net.youmi.overseas.android.mvp.model.TaskRecordEntity;
import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;
import net.youmi.overseas.android.ui.fragment.YoumiAdsListFragment;
import net.youmi.overseas.android.ui.fragment.YoumiUserTaskRecordFragment;
import net.youmi.overseas.android.ui.fragment.YoumiUserTaskRecordListFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.YoumiOffersServer;

/**
 * The youmi offerwall as the host app starts it (init, then startOffersWall with a user id), against the stand-in
 * offers server: each test has its own user, so the server's records of one don't reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class YoumiOffersWallTest {
    private static int users;
    private Application app;
    private String userId;

    @BeforeClass
    public static void startServer() throws Exception {
        YoumiOffersServer.start();
        if (YoumiOffersServer.offers.size() < 20) {
            offer(90, "Tower Run", "com.example.towerrun", 3, "android-app://com.example.towerrun", 1);
            for (int id = 100; id < 120; id++) offer(id, "Quiz " + id, "", 1, "https://api.offers.example/v1/landing", 0);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(YoumiOffersWallSdk.class, "mApp", null);
        SdkConfig config = SdkConfig.getInstance();
        config.token = config.aid = config.signKey = "";
        YoumiOffersServer.signKey = "";
        // a device answers the wall's Settings.System "android_id" from Settings.Secure; Robolectric keeps them apart
        android.provider.Settings.System.putString(app.getContentResolver(), "android_id", "a1b2c3d4e5f60789");
        userId = "user-" + (++users) + "-" + System.nanoTime();
        YoumiOffersWallSdk.init(app, "app-1");
    }

    @Test
    public void wallOpensWithTheServersOffersPageByPage() throws Exception {
        YoumiOffersWallActivity wall = openWall(userId);
        YoumiAdsListFragment list = wall.adsListFragment;
        assertEquals("Earn 0", wall.titleView.getText().toString());
        assertEquals(20, list.tasks.size());
        assertEquals("Daily News", list.tasks.get(0).getName());
        assertEquals("50", list.tasks.get(1).getPayout());
        assertTrue(loadMoreOn(list));

        ((OnLoadMoreListener) ReflectionHelpers.getField(list.refreshLayout, "mLoadMoreListener")).onLoadMore(list.refreshLayout);
        waitFor(() -> list.tasks.size() == YoumiOffersServer.offers.size());
        assertEquals(2, list.page);
        assertFalse(loadMoreOn(list));
        assertEquals("Quiz 119", list.tasks.get(list.tasks.size() - 1).getName());
    }

    @Test
    public void aTapShowsTheGuideWhoseButtonOpensTheTaskDetail() throws Exception {
        YoumiOffersWallActivity wall = openWall(userId);
        RecyclerView rows = wall.adsListFragment.taskRecyclerView;
        layOut(wall);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GuideTaskDialog && dialog.isShowing());
        GuideTaskDialog guide = (GuideTaskDialog) dialog;
        assertEquals("Word Hero", guide.nameView.getText().toString());
        guide.confirmButton.performClick();
        assertFalse(guide.isShowing());
        // the row's click: the signed anti-cheat page of the offer loads in the list's hidden web view
        String antiCheat = shadowOf(wall.adsListFragment.detailWebView).getLastLoadedUrl();
        assertTrue(antiCheat, antiCheat.startsWith("https://api.offers.example/v1/zz?"));
        assertTrue(antiCheat, antiCheat.contains("oid=3&") || antiCheat.endsWith("oid=3"));
        assertTrue(antiCheat, antiCheat.contains("sign="));

        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(YoumiTaskDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3L, next.getLongExtra("oid", 0));
        YoumiTaskDetailActivity detail = Robolectric.buildActivity(YoumiTaskDetailActivity.class, next).setup().get();
        waitFor(() -> detail.stepAdapter != null);
        assertEquals(3, detail.stepAdapter.getItemCount());
        assertEquals(1, detail.currentStep);
        assertEquals("Earn 100 coins", detail.doTaskButton.getText().toString());
    }

    @Test
    public void aLinkStepOpensTheInAppPageAndIsRewarded() throws Exception {
        openWall(userId);
        YoumiTaskDetailActivity detail = openDetail(1);
        detail.doTaskButton.performClick();
        waitFor(() -> detail.taskStarted);

        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(YoumiWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.offers.example/v1/landing?oid=1", page.getStringExtra("url"));
        assertEquals(2, order(1).getTaskStepList().get(0).getRecordStatus());
    }

    @Test
    public void anInstallStepIsSavedAndReportedWhenTheAppIsInstalled() throws Exception {
        openWall(userId);
        YoumiTaskDetailActivity detail = openDetail(2);
        detail.doTaskButton.performClick();
        waitFor(() -> detail.taskStarted);
        waitFor(() -> InstallTaskDao.query(userId, "com.example.puzzlequest") != null);
        assertEquals(201L, InstallTaskDao.query(userId, "com.example.puzzlequest").stepId);
        assertEquals(1, order(2).getTaskStepList().get(0).getRecordStatus());

        install("com.example.puzzlequest");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.puzzlequest")));
        waitFor(() -> order(2).getTaskStepList().get(0).getRecordStatus() == 2);
        waitFor(() -> InstallTaskDao.query(userId, "com.example.puzzlequest") == null);

        // a second tap within the offer's click interval: the server refuses and the button waits its turn
        detail.onResume();
        waitFor(() -> detail.doTaskButton.getVisibility() == View.GONE);
    }

    @Test
    public void aTryAppStepNeedsUsageAccessThenCountsTheAppsRunTime() throws Exception {
        openWall(userId);
        install("com.example.towerrun");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        YoumiTaskDetailActivity detail = openDetail(90);
        detail.doTaskButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof dialog.PermissionDialog);
        assertFalse(detail.taskStarted);

        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        detail.doTaskButton.performClick();
        waitFor(() -> detail.taskStarted);
        Intent launched = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.example.towerrun", launched.getComponent().getPackageName());
        waitFor(() -> RunningTimeDao.query(userId, "com.example.towerrun") != null);
        assertEquals(1000L, RunningTimeDao.query(userId, "com.example.towerrun").targetTime);

        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                "com.example.towerrun", System.currentTimeMillis() - 60000, UsageEvents.Event.ACTIVITY_RESUMED);
        Thread.sleep(1100);
        RunTimeMonitor.instance.check();
        waitFor(() -> order(90).getTaskStepList().get(0).getRecordStatus() == 2);
        waitFor(() -> RunningTimeDao.query(userId, "com.example.towerrun") == null);
    }

    @Test
    public void theRecordTabsListOngoingAndRewardedSteps() throws Exception {
        YoumiOffersWallActivity wall = openWall(userId);
        assertEquals(0, call(ApiClient.getInstance().startTaskStep(params("oid", "1", "step_id", "101"))).getCode());
        assertEquals(0, call(ApiClient.getInstance().startTaskStep(params("oid", "2", "step_id", "201"))).getCode());

        wall.recordNavLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        YoumiUserTaskRecordFragment records = wall.userTaskRecordFragment;
        assertNotNull(records);
        assertEquals("My earnings", wall.titleView.getText().toString());
        YoumiUserTaskRecordListFragment ongoing = page(records, 0);
        waitFor(() -> ongoing.records.size() == 1);
        assertEquals("Puzzle Quest", ongoing.records.get(0).getName());

        records.rewardedTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        YoumiUserTaskRecordListFragment rewarded = page(records, 1);
        waitFor(() -> rewarded.records.size() == 1);
        TaskRecordEntity record = rewarded.records.get(0);
        assertEquals("Daily News", record.getName());
        assertEquals("10", record.getPoints());
        assertTrue(records.rewardedTab.isSelected() && !records.ongoingTab.isSelected());

        wall.taskNavLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Earn " + SdkConfig.getInstance().currencyName, wall.titleView.getText().toString());
        assertTrue(wall.taskNavLayout.isSelected());
    }

    @Test
    public void theServersErrorCodesReachTheWallsMessages() throws Exception {
        YoumiOffersWallActivity noUser = openWall("", false);
        waitFor(() -> noUser.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.youmi_net_err_code_5003), emptyText(noUser));

        SdkConfig.getInstance().signKey = "not the app's key";
        YoumiOffersWallActivity unsigned = openWall(userId, false);
        waitFor(() -> unsigned.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.youmi_net_err_code_501), emptyText(unsigned));
        SdkConfig.getInstance().signKey = "";

        YoumiOffersWallActivity wall = openWall(userId);
        SdkConfig.getInstance().token = "expired";
        ((OnRefreshListener) ReflectionHelpers.getField(wall.adsListFragment.refreshLayout, "mRefreshListener"))
                .onRefresh(wall.adsListFragment.refreshLayout);
        waitFor(() -> wall.emptyStatusShown);
        assertEquals(app.getString(R.string.youmi_net_err_code_5002), emptyText(wall));
        assertTrue(wall.adsListFragment.tasks.isEmpty());
    }

    @Test
    public void aRootedDeviceGetsNoTasksNorRecords() throws Exception {
        String tags = Build.TAGS;
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            YoumiOffersWallActivity wall = openWall(userId, false);
            waitFor(() -> wall.emptyStatusShown);
            assertEquals(app.getString(R.string.youmi_net_err_code_5006), emptyText(wall));
            wall.recordNavLayout.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            YoumiUserTaskRecordListFragment rewarded = page(wall.userTaskRecordFragment, 1);
            waitFor(() -> rewarded.emptyView.getVisibility() == View.VISIBLE);
            assertEquals(app.getString(R.string.youmi_ongoing_empty_txt), rewarded.emptyView.getText().toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }

    @Test
    public void aRequestWithAnUnsetValueIsStillSignedAndAnswered() {
        HashMap<String, String> map = new HashMap<>();
        map.put("gaid", null);
        assertEquals(0, call(ApiClient.getInstance().getDau(RequestSigner.signParams(map))).getCode());
    }

    private YoumiOffersWallActivity openWall(String user) throws Exception {
        YoumiOffersWallActivity wall = openWall(user, true);
        waitFor(() -> wall.adsListFragment != null && !wall.adsListFragment.tasks.isEmpty());
        return wall;
    }

    private YoumiOffersWallActivity openWall(String user, boolean waitForInfo) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        YoumiOffersWallSdk.startOffersWall(host, user);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(YoumiOffersWallActivity.class.getName(), started.getComponent().getClassName());
        YoumiOffersWallActivity wall = Robolectric.buildActivity(YoumiOffersWallActivity.class, started).setup().get();
        if (waitForInfo) waitFor(() -> !SdkConfig.getInstance().token.isEmpty());
        return wall;
    }

    private YoumiTaskDetailActivity openDetail(long oid) throws Exception {
        Intent intent = new Intent(app, YoumiTaskDetailActivity.class).putExtra("oid", oid);
        YoumiTaskDetailActivity detail = Robolectric.buildActivity(YoumiTaskDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.taskDetail != null);
        return detail;
    }

    private static YoumiUserTaskRecordListFragment page(YoumiUserTaskRecordFragment records, int index) {
        return (YoumiUserTaskRecordListFragment) ((net.youmi.overseas.android.ui.adapter.VpAdapter)
                records.viewPager.getAdapter()).getItem(index);
    }

    private static boolean loadMoreOn(YoumiAdsListFragment list) {
        return ReflectionHelpers.getField(list.refreshLayout, "mEnableLoadMore");
    }

    private static String emptyText(YoumiOffersWallActivity wall) {
        return ((TextView) wall.emptyView.getChildAt(1)).getText().toString();
    }

    private TaskDetailEntity order(long oid) {
        BaseResponse response = call(ApiClient.getInstance().getOrder(params("oid", String.valueOf(oid))));
        assertEquals(0, response.getCode());
        return (TaskDetailEntity) response.getData();
    }

    private static BaseResponse call(io.reactivex.Observable<BaseResponse> request) {
        return request.blockingFirst();
    }

    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return RequestSigner.signParams(map);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    private static void offer(long id, String name, String packageName, int payoutType, String link, int seconds) {
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("id", id * 10 + 1);
        step.put("step", 1);
        step.put("title", "Do it");
        step.put("description", "Do " + name);
        step.put("payout", 5);
        step.put("payout_type", payoutType);
        step.put("action_link", link);
        step.put("experience_duration", seconds);
        List<Map<String, Object>> steps = new ArrayList<>();
        steps.add(step);
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("id", id);
        offer.put("name", name);
        offer.put("icon", "");
        offer.put("package_name", packageName);
        offer.put("click_interval", 0);
        offer.put("conversion_flow", "Do " + name);
        offer.put("steps", steps);
        YoumiOffersServer.offers.add(offer);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
