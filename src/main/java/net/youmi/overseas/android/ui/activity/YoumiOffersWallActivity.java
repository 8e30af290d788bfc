/*
 * Hosts the offers-wall screen, where a drawer menu switches between an ads-list fragment and a
 * task-record fragment in one content frame and opens service and agreement pages in a web
 * activity. getLayoutId, initViews and initData are overrides of the base activity, and the
 * presenter callbacks below write to views that initViews looks up, so those lookups must come
 * first. initData gathers device, locale, install and network facts plus a root flag, signs them,
 * and requests offers-wall info on an IO thread, with results delivered on the main thread through
 * the presenter. The presenter answers through the OffersWallView methods, each of which returns
 * early once the activity is destroyed, and onDestroy detaches the view and disposes the
 * presenter's pending request.
 */
package net.youmi.overseas.android.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.api.ApiClient;
import app.handler.MultiActionClickListener;

import app.queue.NetworkUtils;

import callback.TimeoutCallback;

import config.SdkConfig;

import contract.OffersWallView;

import handler.RequestErrorHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.YoumiOffersWallSdk;
import net.youmi.overseas.android.base.YoumiBaseActivity;
import net.youmi.overseas.android.base.YoumiWebActivity;
import net.youmi.overseas.android.ui.fragment.YoumiAdsListFragment;
import net.youmi.overseas.android.ui.fragment.YoumiUserTaskRecordFragment;
import net.youmi.overseas.android.utils.NetworkTypeEnum;
import net.youmi.overseas.android.view.YoumiEmptyView;

import offers.youmi.OffersWallPresenter;

import app.util.RequestSigner;

/**
 * Serves as the OffersWallView for OffersWallPresenter, which holds this activity in its view
 * field from initData until onDestroy.
 */
public class YoumiOffersWallActivity extends YoumiBaseActivity implements OffersWallView {
    public static final int INIT_FLAG;

    static {
        INIT_FLAG = 0;
    }

    public boolean emptyStatusShown = false;

    public DrawerLayout drawerLayout;
    public TextView titleView;
    public YoumiEmptyView emptyView;

    public LinearLayout taskNavLayout;
    public ImageView taskNavIcon;
    public TextView taskNavText;
    public ImageView taskArrowNav;

    public LinearLayout recordNavLayout;
    public ImageView recordNavIcon;
    public TextView recordNavText;
    public ImageView recordArrowNav;

    public LinearLayout serviceNavLayout;
    public LinearLayout agreementNavLayout;

    public YoumiAdsListFragment adsListFragment;
    public YoumiUserTaskRecordFragment userTaskRecordFragment;

    public String agreementUrl;
    public String serviceUrl;

    /**
     * Created in initData; onDestroy clears its view link and disposes its pending request.
     */
    public OffersWallPresenter presenter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_youmi_offers_wall;
    }

    @Override
    public final void initViews() {
        initStatusBar(0);
        drawerLayout = findViewById(R.id.dl_main);
        ImageView navMenuIcon = findViewById(R.id.iv_nav_menu);
        ImageView closeIcon = findViewById(R.id.iv_close);
        titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.empty_view);

        taskNavLayout = findViewById(R.id.ll_task_nav);
        taskNavIcon = findViewById(R.id.iv_task_nav);
        taskNavText = findViewById(R.id.tv_task_nav);
        taskArrowNav = findViewById(R.id.iv_task_arrow_nav);

        recordNavLayout = findViewById(R.id.ll_record_nav);
        recordNavIcon = findViewById(R.id.iv_record_nav);
        recordNavText = findViewById(R.id.tv_record_nav);
        recordArrowNav = findViewById(R.id.iv_record_arrow_nav);

        serviceNavLayout = findViewById(R.id.ll_service_nav);
        agreementNavLayout = findViewById(R.id.ll_agreement_nav);

        // Starts with the task row selected, and showCoinBalance depends on that because it only
        // fills the ads screen while the record row is not selected.
        updateTabSelection(0);
        // The drawer panel is looked up by id on each tap, and the same id is used to close it
        // after a row is picked.
        navMenuIcon.setOnClickListener(view -> drawerLayout.openDrawer(findViewById(R.id.ll_menu)));
        closeIcon.setOnClickListener(view -> finish());

        // Switches to the ads list: it is added to fl_content on first use, and the record
        // fragment is hidden only if it was already added, so neither fragment is created twice
        // and switching back keeps its state.
        taskNavLayout.setOnClickListener(view -> {
            updateTabSelection(0);
            titleView.setText(getString(R.string.youmi_earn_coins));
            if (adsListFragment == null) {
                adsListFragment = new YoumiAdsListFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, adsListFragment).commit();
            }
            if (userTaskRecordFragment != null && userTaskRecordFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(userTaskRecordFragment).show(adsListFragment).commit();
            }
            drawerLayout.closeDrawer(findViewById(R.id.ll_menu));
        });
        // A view keeps a single click listener, so this call sets the handler that taps on the
        // task row reach, passing this activity and the tag 7.
        taskNavLayout.setOnClickListener(new MultiActionClickListener(this, 7));

        // Mirrors the task switch: the record fragment is added on first use, and the ads list is
        // hidden and the record fragment shown only when the ads list is already added.
        recordNavLayout.setOnClickListener(view -> {
            updateTabSelection(1);
            titleView.setText(getString(R.string.youmi_record));
            if (userTaskRecordFragment == null) {
                userTaskRecordFragment = new YoumiUserTaskRecordFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, userTaskRecordFragment).commit();
            }
            if (adsListFragment != null && adsListFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(adsListFragment).show(userTaskRecordFragment).commit();
            }
            drawerLayout.closeDrawer(findViewById(R.id.ll_menu));
        });

        // Opens whatever URL setServiceUrl stored, and that method hides the row while the URL is
        // empty.
        serviceNavLayout.setOnClickListener(view -> YoumiWebActivity.open(this, serviceUrl, getString(R.string.youmi_service)));
        agreementNavLayout.setOnClickListener(view -> YoumiWebActivity.open(this, agreementUrl, getString(R.string.youmi_agreement)));
    }

    /**
     * Index 0 highlights the task row in white and greys the record row, and any other value does
     * the reverse, so for example 1, 2 and -1 all select the record row.
     */
    public final void updateTabSelection(int index) {
        if (isDestroyed()) {
            return;
        }
        if (index == 0) {
            taskNavLayout.setSelected(true);
            taskNavIcon.setSelected(true);
            taskArrowNav.setSelected(true);
            taskNavText.setTextColor(getResources().getColor(R.color.youmi_white));

            recordNavLayout.setSelected(false);
            recordNavIcon.setSelected(false);
            recordArrowNav.setSelected(false);
            recordNavText.setTextColor(getResources().getColor(R.color.youmi_gray_99));
        } else {
            taskNavLayout.setSelected(false);
            taskNavIcon.setSelected(false);
            taskArrowNav.setSelected(false);
            taskNavText.setTextColor(getResources().getColor(R.color.youmi_gray_99));

            recordNavLayout.setSelected(true);
            recordNavIcon.setSelected(true);
            recordArrowNav.setSelected(true);
            recordNavText.setTextColor(getResources().getColor(R.color.youmi_white));
        }
    }

    @Override
    public final void initData() {
        // The view is linked before init runs, so the presenter has its view from the start.
        OffersWallPresenter presenter = new OffersWallPresenter();
        this.presenter = presenter;
        presenter.view = this;
        // Stays empty if the package lookup below fails, and is sent that way.
        String firstInstallTime = "";
        presenter.init();
        HashMap<String, String> map = new HashMap<>();
        map.put("aid", SdkConfig.getInstance().aid);
        map.put("osv", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
        map.put("brand", Build.BRAND);
        Context context = YoumiOffersWallSdk.getInstance();
        String deviceName;
        try {
            // The Bluetooth name is read from secure settings only below API level 31, and from 31
            // up an empty name is sent.
            if (Build.VERSION.SDK_INT < 31) {
                deviceName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
            } else {
                deviceName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceName = "";
        }
        map.put("device_name", deviceName);
        map.put("gaid", SdkConfig.getInstance().googleAdId);
        map.put("android_id",
                Settings.System.getString(YoumiOffersWallSdk.getInstance().getContentResolver(), "android_id"));
        Context packageContext = YoumiOffersWallSdk.getInstance();
        // Falls back to an empty package name if the SDK context is null.
        map.put("package", packageContext != null ? packageContext.getPackageName() : "");
        map.put("third_uid", SdkConfig.getInstance().userId);
        map.put("lang", Locale.getDefault().getLanguage());
        map.put("device_country", Locale.getDefault().getCountry());
        Context installContext = YoumiOffersWallSdk.getInstance();
        int isRoot = 0;
        try {
            // firstInstallTime is epoch milliseconds, formatted as year-month-day
            // hour:minute:second in the default time zone.
            long installTime = installContext.getPackageManager().getPackageInfo(installContext.getPackageName(), 0).firstInstallTime;
            firstInstallTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(installTime));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("first_install_time", firstInstallTime);
        NetworkTypeEnum networkType = NetworkUtils.getNetworkType(YoumiOffersWallSdk.getInstance());
        // Maps the network type to a label; for example MOBILE_4G gives "4G" and WIFI gives
        // "wifi", while null or any type not listed gives "no_network".
        map.put("network",
                networkType == NetworkTypeEnum.MOBILE_2G ? "2G"
                : networkType == NetworkTypeEnum.MOBILE_3G ? "3G"
                : networkType == NetworkTypeEnum.MOBILE_4G ? "4G"
                : networkType == NetworkTypeEnum.MOBILE_5G ? "5G"
                : networkType == NetworkTypeEnum.MOBILE ? "mobile"
                : networkType == NetworkTypeEnum.WIFI ? "wifi" : networkType == NetworkTypeEnum.UNKNOWN ? "unknown" : "no_network");
        // Root check: test-keys build, a known su binary, or "which su" finding one
        String buildTags = Build.TAGS;
        // Build.TAGS may be null, so it is checked before the test-keys match.
        if (buildTags != null && buildTags.contains("test-keys")) {
            isRoot = 1;
        } else {
            String[] suPaths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                    "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
                    "/data/local/su", "/su/bin/su"};
            boolean suFileFound = false;
            // Stops at the first listed path that exists, since one match is enough to set the
            // flag.
            for (String path : suPaths) {
                if (new File(path).exists()) {
                    suFileFound = true;
                    break;
                }
            }
            if (suFileFound) {
                isRoot = 1;
            } else {
                Process process = null;
                try {
                    // Runs which only when no known su file was found.
                    process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                    String suLocation = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
                    process.destroy();
                    // readLine returns null when which prints nothing, so only a printed path
                    // marks the device as rooted.
                    if (suLocation != null) {
                        isRoot = 1;
                    }
                } catch (Throwable e) {
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }
        map.put("is_root", String.valueOf(isRoot));
        // The parameters are signed before sending, the network call runs on the IO scheduler, and
        // the results come back on the main thread so the callbacks can touch views.
        Observable observable = ApiClient.getInstance().getOffersWallInfo(RequestSigner.signParams(map))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // The success and error handlers both forward to the presenter with their own int tags,
        // and the completion and subscription callbacks do nothing.
        TimeoutCallback onNext = new TimeoutCallback(presenter, 7);
        RequestErrorHandler onError = new RequestErrorHandler(presenter, 6);
        LambdaObserver observer = new LambdaObserver<>(onNext, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        observable.subscribe(observer);
        // Registered with the presenter so the request is tracked alongside its other work.
        presenter.addRequest(observer);
    }

    @Override
    public final void handleNetError5003(int code) {
        if (isDestroyed()) {
            return;
        }
        // Only the exact code -5003 shows this message, and any other code leaves the empty view
        // unchanged.
        if (code == -5003) {
            emptyView.setListStatusContent(getString(R.string.youmi_net_err_code_5003));
            emptyView.setListStatusImg(R.mipmap.ic_error);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void handleNetError501(int code) {
        if (isDestroyed()) {
            return;
        }
        // Only -501 is handled here, and it uses the same error image as the -5003 case with its
        // own text.
        if (code == -501) {
            emptyView.setListStatusContent(getString(R.string.youmi_net_err_code_501));
            emptyView.setListStatusImg(R.mipmap.ic_error);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setAgreementUrl(String url) {
        if (isDestroyed()) {
            return;
        }
        this.agreementUrl = url;
        // A null or empty URL hides the agreement row, so the row only appears once a usable link
        // exists.
        agreementNavLayout.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void setServiceUrl(String url) {
        if (isDestroyed()) {
            return;
        }
        this.serviceUrl = url;
        // Same rule as the agreement row: the service row shows only for a non-empty URL.
        serviceNavLayout.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void showCoinBalance(String totalIntegral) {
        if (isDestroyed()) {
            return;
        }
        try {
            // While the record tab is active the title and fragments are left alone, so a balance
            // update does not pull the user back to the ads list.
            if (recordNavLayout.isSelected()) {
                return;
            }
            // The balance is formatted into the earn-coins title string.
            titleView.setText(getString(R.string.youmi_earn_coins, totalIntegral));
            if (adsListFragment == null) {
                adsListFragment = new YoumiAdsListFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content, adsListFragment).commit();
            }
            if (userTaskRecordFragment != null && userTaskRecordFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(userTaskRecordFragment).show(adsListFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showNetErrDialog() {
        showNetErrorDialog();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        OffersWallPresenter presenter = this.presenter;
        // Detaching the view lets the presenter tell that the screen is gone before any later
        // result tries to use it.
        presenter.view = null;
        Disposable disposable = presenter.disposable;
        // The disposable is nulled after dispose so a later check sees no pending work and it is
        // not disposed twice.
        if (disposable != null) {
            disposable.dispose();
            presenter.disposable = null;
        }
    }
}
