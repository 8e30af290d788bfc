/*
 * Shows one offer-wall order and its steps, and drives the current step. initData reads the order
 * id from the intent and asks an OrderPresenter to load it; the presenter reports back through the
 * TaskDetailView methods. showTaskDetail fills the step list and sets up the do-task button,
 * starting a one-second countdown when the step still has click interval left. A tap goes through
 * DoTaskClickListener, and openTaskStep then opens a web page, browser, deep link, installed app
 * or Play Store listing, saving install or run-time records. Coming back to the screen after that
 * reloads the order, and onDestroy detaches the presenter and disposes the request and the
 * countdown.
 */
package net.youmi.overseas.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.SdkConfig;

import contract.TaskDetailView;

import dialog.LoadingDialog;

import app.cylenix.AppRunTimeSaver;
import app.cylenix.ReportManager;
import app.cylenix.RunTimeReportManager;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableInterval;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import launch.IntentLauncher;

import listeners.CountdownListener;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseActivity;
import net.youmi.overseas.android.base.YoumiWebActivity;
import net.youmi.overseas.android.mvp.model.TaskDetailEntity;
import net.youmi.overseas.android.ui.adapter.TaskDetailStepAdapter;

import offers.youmi.ErrorConsumer;
import offers.youmi.OrderPresenter;

import app.youmi.db.InstallTaskDao;

import tracking.ReportTask;

import app.util.AppStoreOpener;

public class YoumiTaskDetailActivity extends YoumiBaseActivity implements TaskDetailView {
    public static final int INITIAL_STEP;

    public RecyclerView stepList;
    public TextView doTaskButton;

    /**
     * Order id taken from the "oid" intent extra. It stays 0 when the extra is missing, and it is
     * sent as-is to loadOrder and the start-step request.
     */
    public long oid;
    public OrderPresenter presenter;
    /**
     * Set by openTaskStep and cleared by onResume, so returning from the opened page or app
     * reloads the order exactly once.
     */
    public boolean needsResumeRefresh = false;
    public boolean taskStarted = false;
    /**
     * Subscription to the click-interval countdown. It is disposed before a new one is created and
     * again in onDestroy, so at most one countdown ticks.
     */
    public Disposable intervalSubscriber;
    public TaskDetailEntity taskDetail;
    /**
     * 1-based index of the step being worked on, copied from the loaded detail. Every step lookup
     * in this activity and in DoTaskClickListener reads index currentStep - 1.
     */
    public int currentStep;
    public TaskDetailStepAdapter stepAdapter;

    static {
        INITIAL_STEP = 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_youmi_task_detail;
    }

    @Override
    public final void initViews() {
        initStatusBar(0);
        TextView title = findViewById(R.id.tv_title);
        stepList = findViewById(R.id.rv_task_step);
        doTaskButton = findViewById(R.id.tv_do_task);
        FrameLayout back = findViewById(R.id.fl_back);

        title.setText(R.string.youmi_task_detail);
        doTaskButton.setOnClickListener(new DoTaskClickListener(this));
        // 返回item列表
        back.setOnClickListener(v -> finish());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing view first keeps presenter callbacks that arrive after destruction from
        // reaching this activity. The pending request and the countdown are then disposed and
        // their references dropped.
        presenter.view = null;
        Disposable disposable = presenter.disposable;
        if (disposable != null) {
            disposable.dispose();
            presenter.disposable = null;
        }
        if (intervalSubscriber != null) {
            intervalSubscriber.dispose();
            intervalSubscriber = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 如果资源尚未释放且点击过任务item,返回当前页面需要刷新本页面
        if (presenter != null && needsResumeRefresh) {
            needsResumeRefresh = false;
            presenter.loadOrder(oid);
        }
    }

    @Override
    public final void initData() {
        // Without an "oid" extra the field keeps its default 0, and loadOrder is still called with
        // it.
        if (getIntent() != null && getIntent().hasExtra("oid")) {
            oid = getIntent().getLongExtra("oid", 0);
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
        }
        // The dialog stays up until a presenter callback dismisses it through showTaskDetail,
        // hideLoading or closeOnFailure.
        loadingDialog.show();
        presenter = new OrderPresenter();
        presenter.view = this;
        presenter.loadOrder(oid);
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    public final void showTaskDetail(TaskDetailEntity taskDetail) {
        // Load results can arrive after the activity is destroyed; this check stops view updates
        // in that case.
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        this.taskDetail = taskDetail;
        this.currentStep = taskDetail.getCurrentStep();

        // With a null or empty step list nothing is updated, and the button keeps its previous state.
        if (this.taskDetail.getTaskStepList() != null && !this.taskDetail.getTaskStepList().isEmpty()) {
            if (!this.taskDetail.getTaskStepList().isEmpty()) {
                // 设置步骤列表
                if (stepAdapter == null) {
                    stepList.setLayoutManager(new LinearLayoutManager(this));
                    stepAdapter = new TaskDetailStepAdapter(this, taskDetail);
                    stepList.setAdapter(stepAdapter);
                } else {
                    stepAdapter.detail = this.taskDetail;
                    stepAdapter.notifyDataSetChanged();
                }
            }

            // 设置任务状态
            int recordStatus = this.taskDetail.getTaskStepList().get(currentStep - 1).getRecordStatus();
            if (recordStatus == 2) {
                doTaskButton.setVisibility(View.GONE);
            } else {
                doTaskButton.setVisibility(View.VISIBLE);
                long remainClickInterval = this.taskDetail.getTaskStepList().get(currentStep - 1).getRemainClickInterval();
                // A remaining click interval above 0 puts a gray background on the button and
                // starts the countdown; a value of 0 or less shows the blue earn-coins button.
                if (remainClickInterval > 0) {
                    doTaskButton.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_dd_rad_8));
                    if (!isDestroyed()) {
                        try {
                            TimeUnit unit = TimeUnit.SECONDS;
                            int defaultBufferSize = Flowable.bufferSize();
                            Scheduler computation = Schedulers.computation();
                            if (unit == null) {
                                throw new NullPointerException("unit is null");
                            }
                            if (computation == null) {
                                throw new NullPointerException("scheduler is null");
                            }
                            // This builds an interval on the computation scheduler with both the
                            // initial delay and the period at 1 second, since Math.max(0L, 1L) is
                            // 1. It is subscribed on io and delivered on the main thread. With
                            // remainClickInterval 30, the first tick reaches CountdownListener
                            // after 1 second.
                            FlowableInterval interval = new FlowableInterval(Math.max(0L, 1L), Math.max(0L, 1L), unit,
                                    computation);
                            Scheduler io = Schedulers.io();
                            if (io == null) {
                                throw new NullPointerException("scheduler is null");
                            }
                            FlowableSubscribeOn subscribeOn = new FlowableSubscribeOn<>(interval, io, true);
                            Scheduler mainThread = AndroidSchedulers.mainThread();
                            int bufferSize = Flowable.bufferSize();
                            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                            // A reload while a countdown is running would otherwise leave two
                            // subscriptions ticking on the same button.
                            if (intervalSubscriber != null) {
                                intervalSubscriber.dispose();
                            }
                            intervalSubscriber = new FlowableObserveOn<>(subscribeOn, mainThread, false, bufferSize)
                                    .subscribe(
                                            new CountdownListener(this, remainClickInterval),
                                            new ErrorConsumer()
                                    );
                        } catch (Exception e) {
                            // A failure while building or subscribing the countdown is printed and
                            // swallowed, so the button keeps its gray background without a
                            // countdown.
                            e.printStackTrace();
                        }
                    }
                } else {
                    doTaskButton.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_rad_8));
                    // The label is formed by concatenating the total payout with the configured
                    // currency name, then formatting that into the earn-coins string.
                    doTaskButton.setText(context.getString(R.string.youmi_earn_coins, this.taskDetail.getTotPayout() + SdkConfig.getInstance().currencyName));
                }
            }
        }
    }

    @Override
    public final void openTaskStep() throws Exception {
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        taskStarted = true;
        needsResumeRefresh = true;
        if (taskDetail.getTaskStepList().get(currentStep - 1).getPayoutType() == 1) {
            if (!SdkConfig.getInstance().useBrowser) {
                String url = taskDetail.getTaskStepList().get(currentStep - 1).getActionLink();
                String title = taskDetail.getTaskStepList().get(currentStep - 1).getTitle();
                Intent intent = new Intent(this, YoumiWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            } else {
                IntentLauncher.openBrowser(this, taskDetail.getTaskStepList().get(currentStep - 1).getActionLink());
            }
        } else {
            // All values for the reports are read up front from the current step and the order;
            // stepId is the step id as a string, and taskStepId is the same id as a long.
            String url = taskDetail.getTaskStepList().get(currentStep - 1).getActionLink();

            boolean actionLauncherFlag = false;
            String stepId = String.valueOf(taskDetail.getTaskStepList().get(currentStep - 1).getId());
            long oid = taskDetail.getOid();
            long taskStepId = taskDetail.getTaskStepList().get(currentStep - 1).getId();
            int taskStep = taskDetail.getTaskStepList().get(currentStep - 1).getStep();
            int payoutType = taskDetail.getTaskStepList().get(currentStep - 1).getPayoutType();
            int period = taskDetail.getTaskStepList().get(currentStep - 1).getExperienceDuration();
            String packageName = taskDetail.getPackageName();

            if (!TextUtils.isEmpty(url)) {
                // Only http, https and android-app links are acted on here; any other non-empty
                // link goes straight to the fallback at the end.
                if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("android-app://")) {
                    // pkg is the package parsed from the action link. It serves as the launch
                    // fallback when the deep link fails, while packageName from the order drives
                    // install records and reports.
                    String pkg = AppStoreOpener.parsePackageName(url);
                    if (payoutType == 2) {
                        // 下载App

                        // 通过Intent启动应用
                        if (url.startsWith("android-app://")) {
                            // For a deep link, the link is tried first. If that fails and the
                            // parsed package is installed, the app is launched by package. The
                            // toast appears only when both attempts fail or throw.
                            try {
                                actionLauncherFlag = IntentLauncher.openAppLink(this, url);
                                if (!actionLauncherFlag && !TextUtils.isEmpty(pkg) && IntentLauncher.isAppInstalled(this, pkg)) {
                                    actionLauncherFlag = IntentLauncher.launchApp(this, pkg);
                                }
                            } catch (Exception e) {
                                Log.e("youmiOffersWall", "Open app by intent fail: " + url, e);
                            }

                            if (!actionLauncherFlag) {
                                showToast(R.string.task_detail_no_install_app);
                            }
                        }
                        // 通过GooglePlay启动应用
                        else if (url.startsWith("https://") || url.startsWith("http://")) {
                            // Of the http(s) links, only Play Store details URLs are opened here;
                            // other web links are left to the browser fallback at the end.
                            if (url.startsWith("https://play.google.com/store/apps/details?")) {
                                try {
                                    actionLauncherFlag = IntentLauncher.openGooglePlayLink(this, url);
                                } catch (Exception e) {
                                    Log.e("youmiOffersWall", "Open app by google play fail: " + url, e);
                                }
                            }
                        }

                        // 如果没有激活应用则记录一条下载应用的记录
                        if (!TextUtils.isEmpty(packageName) && !IntentLauncher.isAppInstalled(this, packageName)) {
                            String appKey = SdkConfig.getInstance().userId;
                            if (InstallTaskDao.query(appKey, packageName) == null) {
                                ReportManager.instance.saveInstallTask(appKey, packageName, stepId, oid, taskStepId, taskStep);
                            }
                        }
                    } else if (payoutType == 3) {
                        // 试玩App

                        // 如果没安装应用则记录安装任务
                        if (!TextUtils.isEmpty(packageName) && !IntentLauncher.isAppInstalled(this, packageName)) {
                            String appKey = SdkConfig.getInstance().userId;
                            // Unlike the payout type 2 path, this record is saved without step or
                            // order ids and without checking InstallTaskDao first.
                            ReportManager.instance.saveInstallTask(appKey, packageName, "", 0, 0, 0);
                        }

                        // 如果安装了应用,则直接打开应用
                        if (IntentLauncher.isAppInstalled(this, packageName)) {
                            try {
                                actionLauncherFlag = IntentLauncher.launchApp(this, packageName);
                                if (actionLauncherFlag) {
                                    RunTimeReportManager.INSTANCE.scheduleRunTime(SdkConfig.getInstance().userId, packageName, period * 1000, stepId, oid, taskStepId, taskStep);
                                }
                            } catch (Exception e) {
                                Log.e("youmiOffersWall", "Open app by package: " + url, e);
                            }
                        } else {
                            boolean shouldReport = false;
                            // 通过Intent启动应用
                            if (url.startsWith("android-app://")) {
                                try {
                                    actionLauncherFlag = IntentLauncher.openAppLink(this, url);
                                    if (!actionLauncherFlag && !TextUtils.isEmpty(pkg) && IntentLauncher.isAppInstalled(this, pkg)) {
                                        actionLauncherFlag = IntentLauncher.launchApp(this, pkg);
                                    }
                                } catch (Exception e) {
                                    Log.e("youmiOffersWall", "Open app by intent fail: " + url, e);
                                }

                                if (!actionLauncherFlag) {
                                    showToast(R.string.task_detail_no_install_app);
                                }

                                // An empty order package forces the flag back to false, so this
                                // case falls to the fallback with no report. A deep link that
                                // failed with a known package sets shouldReport instead of
                                // scheduling run time.
                                if (TextUtils.isEmpty(packageName)) {
                                    actionLauncherFlag = false;
                                } else if (actionLauncherFlag) {
                                    RunTimeReportManager.INSTANCE.scheduleRunTime(SdkConfig.getInstance().userId, packageName, period * 1000, stepId, oid, taskStepId, taskStep);
                                } else {
                                    shouldReport = true;
                                }
                            }
                            // 通过GooglePlay启动应用
                            else if (url.startsWith("https://") || url.startsWith("http://")) {
                                if (url.startsWith("https://play.google.com/store/apps/details?")) {
                                    try {
                                        actionLauncherFlag = IntentLauncher.openGooglePlayLink(this, url);
                                    } catch (Exception e) {
                                        Log.e("youmiOffersWall", "Open app by google play fail: " + url, e);
                                    }
                                }
                                // For Play Store links, the package is reported and run time saved
                                // only when the listing actually opened.
                                shouldReport = actionLauncherFlag;
                            }

                            // 上报包名并记录试玩时长
                            if (shouldReport) {
                                ReportManager reporter = ReportManager.instance;
                                String appKey = SdkConfig.getInstance().userId;
                                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(packageName)) {
                                    reporter.executor.execute(new ReportTask(appKey, packageName));
                                }
                                RunTimeReportManager scheduler = RunTimeReportManager.INSTANCE;
                                String runTimeAppKey = SdkConfig.getInstance().userId;
                                long duration = period * 1000;
                                if (!TextUtils.isEmpty(runTimeAppKey) && !TextUtils.isEmpty(packageName) && duration > 0L
                                        && !TextUtils.isEmpty(stepId)) {
                                    scheduler.executor.execute(new AppRunTimeSaver(runTimeAppKey, packageName, duration, stepId, oid, taskStepId, taskStep));
                                }
                            }
                        }
                    }
                }
            }

            // 启动应用失败则尝试用浏览器打开
            if (!actionLauncherFlag) {
                if (url == null || taskDetail.getTaskStepList().get(currentStep - 1).getActionLink().startsWith("https://play.google.com/store/apps/details?")
                        || taskDetail.getTaskStepList().get(currentStep - 1).getActionLink().startsWith("android-app://")) {
                    return;
                }

                if (taskDetail.getTaskStepList().get(currentStep - 1).getPayoutType() == 2) {
                    if (SdkConfig.getInstance().useBrowser) {
                        IntentLauncher.openBrowser(this, taskDetail.getTaskStepList().get(currentStep - 1).getActionLink());
                    } else {
                        url = taskDetail.getTaskStepList().get(currentStep - 1).getActionLink();
                        String title = taskDetail.getTaskStepList().get(currentStep - 1).getTitle();
                        Intent intent = new Intent(this, YoumiWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public final void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public final void showNetErrDialog() {
        showNetErrorDialog();
    }

    @Override
    public final void closeOnFailure() {
        if (isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        finish();
    }

    /**
     * Safe to call from any callback path and more than once, because it skips a missing dialog or
     * one already hidden.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Launches this screen for a result with the order id as the "oid" extra. The caller's
     * onActivityResult has to match request code 0x65.
     */
    public static void startForResult(FragmentActivity activity, long oid) {
        Intent intent = new Intent(activity, YoumiTaskDetailActivity.class);
        intent.putExtra("oid", oid);
        activity.startActivityForResult(intent, 0x65);
    }
}
