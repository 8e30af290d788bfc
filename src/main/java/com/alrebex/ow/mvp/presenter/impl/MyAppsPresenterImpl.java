/*
 * Splits a task list into on-going and completed groups and pushes each group to a tab view, then
 * reports tab impressions and button clicks to a tracker. The first call to loadInitialData checks
 * risk control and then either marks both tabs empty or installs a load callback on the task
 * model. That callback sorts results by comparing each task's finish step with its step count and
 * records a LoadState per tab. The impression methods read those states and send nothing while a
 * tab is still PENDING. Step changes from UsageManager rerun the load path without reporting
 * usage.
 */
package com.alrebex.ow.mvp.presenter.impl;

import androidx.annotation.NonNull;

import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.ow.core.bean.UsageBean;
import com.alrebex.ow.core.pack.listener.StepChangeListener;
import com.alrebex.ow.core.usage.UsageManager;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.model.TaskLoadContract;
import com.alrebex.discovery.mvp.model.entity.OnGoingBean;
import com.alrebex.ow.mvp.model.impl.TaskListModelImpl;
import com.alrebex.ow.mvp.presenter.TabPresenter;
import com.alrebex.ow.mvp.view.TaskTabView;
import com.alrebex.ow.track.Tracker2;
import com.alrebex.ow.utils.RiskUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kotlin.collections.CollectionsKt;

public final class MyAppsPresenterImpl implements TabPresenter, StepChangeListener {

    private final OWConfig config;
    /**
     * Every use calls get() and checks for null, so UI calls are skipped once the view has been
     * collected.
     */
    private WeakReference<TaskTabView> viewRef;
    /**
     * Set on the first loadInitialData call, so later calls do nothing; step changes go through
     * loadTasks directly and are not blocked by this flag.
     */
    private boolean loadStarted;
    /**
     * Per-tab result; PENDING holds back that tab's impression events until a load path sets
     * HAS_DATA or NO_DATA.
     */
    private LoadState onGoingState = LoadState.PENDING;
    private LoadState completedState = LoadState.PENDING;
    private TaskListModelImpl model = new TaskListModelImpl();

    public MyAppsPresenterImpl(@NonNull TaskTabView pView, @NonNull OWConfig mOWConfig) {
        this.config = mOWConfig;
        viewRef = new WeakReference<>(pView);
        // Registers this presenter so UsageManager step changes call onStepChanged and reload the
        // list.
        UsageManager.INSTANCE.setTaskReportListener(this);
    }

    /**
     * Builds one UsageBean per on-going task, with its task list serialized to JSON, and hands the
     * whole batch to UsageManager in a single call.
     */
    private void reportUsage(@NonNull List<OnGoingBean> content) {
        List<UsageBean> usageBeans = new ArrayList<>();
        for (OnGoingBean onGoingBean : content) {
            usageBeans.add(new UsageBean(
                    onGoingBean.getPackageName(),
                    onGoingBean.getTaskIcon(),
                    onGoingBean.getAccumulatedTime(),
                    onGoingBean.getOfferId(),
                    onGoingBean.getFinishStep(),
                    UsageBean.Companion.taskListToJson(onGoingBean.getTaskList())
            ));
        }
        UsageManager.INSTANCE.checkUsageCache(usageBeans);
    }

    private void loadTasks(boolean reportUsage) {
        //对于是否加载数据进行风控判定
        int riskControl = 1;
        OWSetting setting = config.readSetting();
        if (setting != null) {
            riskControl = setting.getRiskControl();
        }
        // Both conditions must hold, and the RiskUtils check runs only when riskControl is 1; any
        // other setting value goes on to the model callback.
        if (riskControl == 1 && RiskUtils.INSTANCE.isRiskAllowed()) {
            TaskTabView view = viewRef.get();
            if (view != null) {
                view.showCompletedFragmentNoData();
                view.showOnGoingFragmentNoData();
            }
            // Both states are set even when the view is gone, unlike in the load callbacks below,
            // so impressions can still be reported as empty.
            completedState = onGoingState = LoadState.NO_DATA;
            return;
        }
        // Each call creates and installs a fresh callback object on the same model instance.
        model.setLoadCallback(new TaskLoadContract.LoadCallback() {
            @Override
            public void onLoadFromNetworkStart() {
                TaskTabView view = viewRef.get();
                if (view != null) {
                    view.showLoadingDialog();
                }
            }

            @Override
            public void onLoadSuccess(@NonNull List<OnGoingBean> pResultList) {
                TaskTabView view = viewRef.get();
                // Results are dropped and states left unchanged if the view has been collected.
                if (view != null) {   //对任务列表进行分栏展示
                    //task on going
                    List<OnGoingBean> onGoingTaskList = pResultList.stream()
                            .filter(onGoingBean -> {
                                // A task counts as on-going while its finish step differs from its
                                // step count; finish step 2 with 3 steps stays here.
                                return onGoingBean.getFinishStep() != onGoingBean.getTaskList().size();
                            }).collect(Collectors.toList());
                    List<OnGoingBean> onGoingList = CollectionsKt.toMutableList(onGoingTaskList);
                    if (onGoingList.size() > 0) {   //显示实际内容
                        onGoingState = LoadState.HAS_DATA;
                        view.showOnGoingFragmentList(onGoingList);
                        // True only for the initial load; reloads from onStepChanged pass false,
                        // so usage is not reported again.
                        if (reportUsage) {
                            reportUsage(onGoingList);
                        }
                    } else {
                        onGoingState = LoadState.NO_DATA;
                        view.showOnGoingFragmentNoData();
                    }
                    //task completed
                    List<OnGoingBean> completeTaskList = pResultList.stream()
                            .filter(onGoingBean -> {
                                // The exact complement of the on-going filter; finish step 3 with
                                // 3 steps lands here, so each task appears in exactly one tab.
                                return onGoingBean.getFinishStep() == onGoingBean.getTaskList().size();
                            }).collect(Collectors.toList());
                    List<OnGoingBean> completedList = CollectionsKt.toMutableList(completeTaskList);
                    if (completedList.size() > 0) {
                        completedState = LoadState.HAS_DATA;
                        view.showCompletedFragmentList(completedList);
                    } else {
                        completedState = LoadState.NO_DATA;
                        view.showCompletedFragmentNoData();
                    }
                    view.dismissLoadingDialog();
                }
            }

            @Override
            public void onLoadFail() {
                TaskTabView view = viewRef.get();
                if (view != null) {
                    onGoingState = LoadState.NO_DATA;
                    completedState = LoadState.NO_DATA;
                    view.showCompletedFragmentNoData();
                    view.showOnGoingFragmentNoData();
                    view.dismissLoadingDialog();
                }
            }
        });
    }

    private void reportCompletedImpression() {
        if (completedState != LoadState.PENDING) {
            String unitId = config.readUnitId();
            String impressionUrl = config.readImpressionUrl();
            Map<String, Object> params = new LinkedHashMap<>();
            // Sends 1 when the tab had data and 2 when it was empty.
            params.put("task", completedState == LoadState.HAS_DATA ? 1 : 2);
            Tracker2.trackEventWithParams("ow_cp_impression", unitId, impressionUrl, params);
        }
    }

    private void reportOnGoingImpression() {
        if (onGoingState != LoadState.PENDING) {
            String unitId = config.readUnitId();
            String impressionUrl = config.readImpressionUrl();
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("task", onGoingState == LoadState.HAS_DATA ? 1 : 2);
            Tracker2.trackEventWithParams("ow_og_impression", unitId, impressionUrl, params);
        }
    }

    @Override
    public void loadInitialData() {
        if (!loadStarted) {
            loadStarted = true;
            loadTasks(true);
        }
    }

    @Override
    public void reportButtonClick(int position, int showTab) {
        switch (showTab) {
            case 0: //on going tab
                // Sends the on-going click and impression only when position is not 0; showTab
                // values other than 0 and 1 send nothing.
                if (position != 0) {
                    Tracker2.trackEvent("ow_og_botton_click", config.readUnitId(), config.readImpressionUrl());
                    reportOnGoingImpression();
                }
                break;
            case 1: //completed tab
                // Mirrors the tab-0 case: skips tracking when position equals 1.
                if (position != 1) {
                    Tracker2.trackEvent("ow_cp_botton_click", config.readUnitId(), config.readImpressionUrl());
                    reportCompletedImpression();
                }
                break;
        }
    }

    @Override
    public void reportTabShown(int showTab) {
        // Sends only the impression for the shown tab, and nothing while that tab's state is still
        // PENDING.
        switch (showTab) {
            case 0:
                reportOnGoingImpression();
                break;
            case 1:
                reportCompletedImpression();
                break;
        }
    }


    /**
     * Ignores the bean and the complete flag and reloads the whole list with usage reporting off.
     */
    @Override
    public void onStepChanged(@NonNull UsageBean bean, boolean complete) {
        //再次拉起列表
        loadTasks(false);
    }

    /**
     * PENDING until a load path runs; the loaded states decide the "task" value, 1 for HAS_DATA
     * and 2 for NO_DATA.
     */
    public enum LoadState {
        PENDING, NO_DATA, HAS_DATA
    }
}
