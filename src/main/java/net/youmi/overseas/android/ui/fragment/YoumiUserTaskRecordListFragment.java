/*
 * Shows one paged, pull-to-refresh list of task records for a single status that comes from the
 * fragment's arguments. newInstance must create the fragment, because initData reads recordStatus
 * from the arguments bundle to pick the empty-view text and the status it passes to
 * RecordsPresenter.loadRecords. The success and error callbacks read the shared page counter: page
 * 1 replaces the list and stops the refresh spinner, while later pages append and stop the
 * load-more spinner. onDestroyView detaches the presenter and disposes its subscription.
 */
package net.youmi.overseas.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.core.state.a_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.k_2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import callback.LoadMoreCallback;

import java.util.ArrayList;
import java.util.List;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.base.YoumiBaseFragment;
import net.youmi.overseas.android.mvp.model.TaskRecordEntity;
import net.youmi.overseas.android.ui.adapter.TaskRecordAdapter;

import offers.youmi.RecordsPresenter;

import contract.TaskRecordView;

public class YoumiUserTaskRecordListFragment extends YoumiBaseFragment implements TaskRecordView {
    public static final int defaultStatus = 0;
    public RecyclerView recordList;
    public SmartRefreshLayout refreshLayout;
    /**
     * The text of this TextView is chosen from recordStatus in initData. The error callback can
     * also replace it.
     */
    public TextView emptyView;
    public TaskRecordAdapter recordAdapter;
    public RecordsPresenter presenter;
    public ArrayList<TaskRecordEntity> records = new ArrayList<>();
    /**
     * The callbacks use this to tell a first page (replace) from a later one (append). A failed
     * later page steps it back by one.
     */
    public int page = 1;
    /**
     * This holds the status passed to newInstance. Any value other than 1 gets the rewarded empty
     * text.
     */
    public int recordStatus = 0;

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public int getLayoutId() {
        return R.layout.fragment_youmi_task_record_list;
    }

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public void initViews(View view) {
        this.recordList = (RecyclerView) view.findViewById(R.id.rv_task_record);
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        this.emptyView = (TextView) view.findViewById(R.id.tv_empty);
        this.refreshLayout.setOnRefreshListener(new a_2(this, 11));
        this.refreshLayout.setOnLoadMoreListener(new LoadMoreCallback(this, 13));
    }

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public void initData() {
        // The key must match the one newInstance writes.
        this.recordStatus = getArguments().getInt("recordStatus");
        if (this.recordStatus == 1) {
            this.emptyView.setText(R.string.youmi_ongoing_empty_txt);
        } else {
            this.emptyView.setText(R.string.youmi_rewarded_empty_txt);
        }
        RecordsPresenter recordsPresenter = new RecordsPresenter();
        this.presenter = recordsPresenter;
        // The presenter keeps this fragment as its view until onDestroyView clears the reference.
        recordsPresenter.view = this;
        TaskRecordAdapter taskRecordAdapter = new TaskRecordAdapter(requireActivity(), this.records);
        this.recordAdapter = taskRecordAdapter;
        taskRecordAdapter.callback = new k_2(this, 8);
        this.recordList.setAdapter(this.recordAdapter);
        this.recordList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The first request uses page 1 together with this fragment's status.
        this.presenter.loadRecords(this.page, this.recordStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecordsPresenter recordsPresenter = this.presenter;
        // Clears the presenter's reference to this fragment and disposes any pending subscription,
        // then nulls it.
        recordsPresenter.view = null;
        Disposable eventTracker = recordsPresenter.disposable;
        if (eventTracker != null) {
            eventTracker.dispose();
            recordsPresenter.disposable = null;
        }
    }

    public void showLoadingDialog() {
    }

    public void dismissLoadingDialog() {
    }

    @Override
    public void showNetErrDialog() {
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void showTaskRecordListSuccess(List<TaskRecordEntity> list) {
        if (this.page == 1) {
            this.records.clear();
            this.refreshLayout.finishRefresh();
        } else {
            this.refreshLayout.finishLoadMore();
        }
        // a full page means more pages may follow
        this.refreshLayout.setEnableLoadMore(list.size() == 20);
        // A non-empty reply hides the empty view. An empty first page shows it. An empty later
        // page leaves it as it was, so for example page 3 returning 0 rows keeps the old rows and
        // only disables load-more.
        if (!list.isEmpty()) {
            this.records.addAll(list);
            this.emptyView.setVisibility(View.GONE);
        } else if (this.page == 1) {
            this.emptyView.setVisibility(View.VISIBLE);
        }
        this.recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1) {
            // -1 is Activity.RESULT_OK. autoRefresh starts a refresh through the refresh listener
            // set in initViews.
            this.refreshLayout.autoRefresh();
        }
    }

    /**
     * A page 1 error clears the list and shows the empty view. On later pages the loaded rows
     * stay, the spinner stops, the page steps back so the next load-more asks for it again, and
     * load-more keeps its current setting.
     */
    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void showTaskRecordListError(int errorCode) {
        if (this.page == 1) {
            this.refreshLayout.finishRefresh();
            this.records.clear();
            this.recordAdapter.notifyDataSetChanged();
            // For -5006 the ongoing-empty text is shown whatever this list's status is. Other
            // codes keep the text chosen in initData.
            if (errorCode == -5006) {
                this.emptyView.setText(R.string.youmi_ongoing_empty_txt);
            }
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.refreshLayout.finishLoadMore();
        this.page--;
    }

    /**
     * The status goes into the arguments bundle rather than a field, so the fragment manager keeps
     * it when it recreates the fragment.
     */
    public static YoumiUserTaskRecordListFragment newInstance(int status) {
        YoumiUserTaskRecordListFragment youmiUserTaskRecordListFragment = new YoumiUserTaskRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("recordStatus", status);
        youmiUserTaskRecordListFragment.setArguments(bundle);
        return youmiUserTaskRecordListFragment;
    }
}
