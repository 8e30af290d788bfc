/*
 * Shows a paged, pull-to-refresh list of offers and opens a guide dialog when one is tapped.
 * initViews binds the views and sends pull-down to refreshTasks and pull-up to loadMoreTasks, and
 * each of these asks OffersListPresenter for a page. initData must run after initViews, because it
 * attaches the presenter, the adapter and the first request to those views. The view callbacks
 * showTaskListSuccess and showTaskListError read the shared page counter to choose between
 * replacing and appending rows and to stop the matching spinner. Both callbacks also update the
 * host activity's empty view, so the host must be a YoumiOffersWallActivity.
 */
package net.youmi.overseas.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handler.GiftOrTaskClickListener;
import app.queue.NetworkUtils;

import image.ImageLoader;

import dialog.GuideTaskDialog;
import dialog.GuideTaskDismissListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import listener.OnItemClickListener;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.YoumiOffersWallSdk;
import net.youmi.overseas.android.base.YoumiBaseFragment;
import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.overseas.android.ui.adapter.TaskAdapter;
import net.youmi.overseas.android.utils.NetworkTypeEnum;

import offers.youmi.OffersListPresenter;

import contract.AntiCheatLoader;

import config.SdkConfig;

public class YoumiAdsListFragment extends YoumiBaseFragment implements AntiCheatLoader {
    /**
     * loadAntiCheating loads URLs into this view, and onDestroyView destroys it.
     */
    public WebView detailWebView;
    public RecyclerView taskRecyclerView;
    public SmartRefreshLayout refreshLayout;
    public TaskAdapter taskAdapter;
    public OffersListPresenter presenter;
    /**
     * The TaskAdapter gets this same list instance, so the list is changed in place and never
     * reassigned; otherwise the adapter would keep showing a stale copy.
     */
    public ArrayList<TaskEntity> tasks = new ArrayList<>();
    /**
     * Starts at 1. Refresh resets it to 1 and load-more increments it before requesting, so it
     * names the latest page requested. A failed load-more steps it back by one.
     */
    public int page = 1;

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public int getLayoutId() {
        return R.layout.fragment_youmi_ads_list;
    }

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public void initViews(View view) {
        this.taskRecyclerView = (RecyclerView) view.findViewById(R.id.rv_task);
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeRefresh);
        this.detailWebView = (WebView) view.findViewById(R.id.web_task_detail);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                YoumiAdsListFragment.this.refreshTasks();
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout refreshLayout) {
                YoumiAdsListFragment.this.loadMoreTasks();
            }
        });
    }

    private void refreshTasks() {
        // With no network the page counter stays as it is, and the spinner started by the pull
        // gesture is stopped here so it doesn't keep running.
        if (NetworkUtils.getNetworkType(YoumiOffersWallSdk.getInstance()) == NetworkTypeEnum.NO_NETWORK) {
            this.refreshLayout.finishRefresh();
            showNetErrDialog();
            return;
        }
        // Resetting to 1 makes showTaskListSuccess treat the reply as a first page, so it clears
        // the old rows instead of appending to them.
        this.page = 1;
        this.presenter.loadOffers(1);
    }

    private void loadMoreTasks() {
        // The check runs before page is advanced, so nothing needs to be rolled back when there is
        // no network.
        if (NetworkUtils.getNetworkType(YoumiOffersWallSdk.getInstance()) == NetworkTypeEnum.NO_NETWORK) {
            this.refreshLayout.finishLoadMore();
            showNetErrDialog();
            return;
        }
        // The page advances before the request, e.g. page 2 becomes 3 and loadOffers(3) is sent. A
        // failed request steps page back to 2.
        int nextPage = this.page + 1;
        this.page = nextPage;
        this.presenter.loadOffers(nextPage);
    }

    @Override // net.youmi.overseas.android.base.YoumiBaseFragment
    public void initData() {
        OffersListPresenter offersListPresenter = new OffersListPresenter();
        this.presenter = offersListPresenter;
        // The presenter keeps this fragment as its view until onDestroyView sets the reference
        // back to null.
        offersListPresenter.view = this;
        TaskAdapter taskAdapter = new TaskAdapter(requireActivity(), this.tasks);
        this.taskAdapter = taskAdapter;
        // A tapped row opens the guide dialog for its offer, and the position is ignored.
        taskAdapter.callback = new AdsListCallback() {
            @Override // listener.OnItemClickListener
            public void onItemClickListener(TaskEntity taskEntity, int position) {
                YoumiAdsListFragment.this.showGuideTaskDialog(taskEntity);
            }
        };
        this.taskRecyclerView.setAdapter(this.taskAdapter);
        this.taskRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // page is still 1 here, so the first request asks for the first page.
        this.presenter.loadOffers(this.page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment from the presenter and disposes its pending subscription, if
        // there is one. The field is then nulled so that a later pass skips the dispose.
        OffersListPresenter offersListPresenter = this.presenter;
        offersListPresenter.view = null;
        Disposable eventTracker = offersListPresenter.disposable;
        if (eventTracker != null) {
            eventTracker.dispose();
            offersListPresenter.disposable = null;
        }
        WebView webView = this.detailWebView;
        // The WebView is destroyed only if initViews found one in the layout.
        if (webView != null) {
            webView.removeAllViews();
            this.detailWebView.destroy();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void loadAntiCheating(String str) {
        // JavaScript and plugins are turned on before the load so the given page can run scripts
        // in the detail WebView.
        this.detailWebView.getSettings().setJavaScriptEnabled(true);
        this.detailWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.detailWebView.loadUrl(str);
    }

    public void showLoadingDialog() {
    }

    public void dismissLoadingDialog() {
    }

    @Override
    public void showNetErrDialog() {
        // Runs only while the host activity is alive. It stops both spinners and hides the
        // activity's empty view, and it clears the empty-status flag.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
            YoumiOffersWallActivity youmiOffersWallActivity = (YoumiOffersWallActivity) requireActivity();
            youmiOffersWallActivity.emptyStatusShown = false;
            youmiOffersWallActivity.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void showTaskListSuccess(List<TaskEntity> list) {
        // Results that arrive after the activity is finishing or destroyed are dropped, which
        // avoids touching views that are gone.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        boolean hasMore = false;
        if (!list.isEmpty()) {
            SdkConfig.getInstance();
        }
        // For page 1 the reply replaces the rows; for any later page it is appended to them.
        if (this.page == 1) {
            this.tasks.clear();
            this.refreshLayout.finishRefresh();
        } else {
            this.refreshLayout.finishLoadMore();
        }
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        // a full page means more pages may follow
        if (list.size() == 20) {
            hasMore = true;
        }
        // For example, a reply of 20 rows leaves load-more on, while 7 rows or 0 rows turn it off.
        smartRefreshLayout.setEnableLoadMore(hasMore);
        this.tasks.addAll(list);
        this.taskAdapter.notifyDataSetChanged();
        // A successful load always hides the activity's empty view, even when the list ends up
        // empty.
        YoumiOffersWallActivity youmiOffersWallActivity = (YoumiOffersWallActivity) requireActivity();
        youmiOffersWallActivity.emptyStatusShown = false;
        youmiOffersWallActivity.emptyView.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void showTaskListError(int errorCode) {
        // The failed page number is kept before the rollback. For example, if a load-more for page
        // 3 fails, page drops to 2 but the checks below still see 3.
        int failedPage = this.page;
        if (failedPage == 1) {
            this.refreshLayout.finishRefresh();
        } else {
            this.refreshLayout.finishLoadMore();
            this.page = failedPage - 1;
        }
        // Code -1300 on a page after the first keeps the loaded rows and only disables load-more.
        if (errorCode == -1300 && failedPage != 1) {
            this.refreshLayout.setEnableLoadMore(false);
            return;
        }
        // Any other error, and every error on page 1, empties the whole list.
        this.tasks.clear();
        this.taskAdapter.notifyDataSetChanged();
        YoumiOffersWallActivity youmiOffersWallActivity = (YoumiOffersWallActivity) requireActivity();
        if (youmiOffersWallActivity.isDestroyed()) {
            return;
        }
        try {
            // -5006, -5002 and -5001 each get their own message with the error image. -1300, which
            // only reaches this point on page 1, gets its own message with the empty image. Every
            // other code reuses the -5001 message.
            if (errorCode == -5006 || errorCode == -5002 || errorCode == -5001) {
                youmiOffersWallActivity.emptyView.setListStatusContent(errorCode != -5006 ? errorCode != -5002 ? youmiOffersWallActivity.getString(R.string.youmi_net_err_code_5001) : youmiOffersWallActivity.getString(R.string.youmi_net_err_code_5002) : youmiOffersWallActivity.getString(R.string.youmi_net_err_code_5006));
                youmiOffersWallActivity.emptyView.setListStatusImg(R.mipmap.ic_error);
            } else if (errorCode == -1300) {
                youmiOffersWallActivity.emptyView.setListStatusContent(youmiOffersWallActivity.getString(R.string.youmi_net_err_code_1300));
                youmiOffersWallActivity.emptyView.setListStatusImg(R.mipmap.ic_empty);
            } else {
                youmiOffersWallActivity.emptyView.setListStatusContent(youmiOffersWallActivity.getString(R.string.youmi_net_err_code_5001));
                youmiOffersWallActivity.emptyView.setListStatusImg(R.mipmap.ic_error);
            }
            // The empty view is made visible only while the activity's ads-list fragment is added
            // and visible, but the flag below is set either way.
            if (youmiOffersWallActivity.adsListFragment != null && youmiOffersWallActivity.adsListFragment.isAdded() && youmiOffersWallActivity.adsListFragment.isVisible()) {
                youmiOffersWallActivity.emptyView.setVisibility(View.VISIBLE);
            }
            youmiOffersWallActivity.emptyStatusShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a new GuideTaskDialog with the offer's icon, name and conversion flow. Confirm gets a
     * GiftOrTaskClickListener for this offer with 1, and cancel gets a GuideTaskDismissListener.
     * Touches outside the dialog don't cancel it.
     */
    public void showGuideTaskDialog(TaskEntity taskEntity) {
        GuideTaskDialog guideTaskDialog = new GuideTaskDialog(requireActivity());
        ImageLoader.loadImage(guideTaskDialog.iconView, taskEntity.getIcon(), guideTaskDialog.iconPlaceholder);
        guideTaskDialog.nameView.setText(taskEntity.getName());
        guideTaskDialog.flowView.setText(taskEntity.getConversionFlow());
        guideTaskDialog.confirmButton.setOnClickListener(new GiftOrTaskClickListener(guideTaskDialog, taskEntity, 1));
        guideTaskDialog.cancelButton.setOnClickListener(new GuideTaskDismissListener(guideTaskDialog));
        guideTaskDialog.setCanceledOnTouchOutside(false);
        guideTaskDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK. autoRefresh starts a refresh as if the user had pulled, and
        // that reaches refreshTasks through the listener set in initViews, so page goes back to 1.
        if (resultCode == -1) {
            this.refreshLayout.autoRefresh();
        }
    }

    /**
     * The list's item click, which knows its fragment: it shows the offer's guide dialog.
     */
    public abstract class AdsListCallback implements OnItemClickListener {
        public YoumiAdsListFragment getFragment() {
            return YoumiAdsListFragment.this;
        }
    }
}
