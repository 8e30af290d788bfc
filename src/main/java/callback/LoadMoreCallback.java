package callback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import net.youmi.overseas.android.ui.fragment.YoumiUserTaskRecordListFragment;

/**
 * The record list's load-more: asks for the next page.
 */
public final class LoadMoreCallback implements OnLoadMoreListener {
    public final YoumiUserTaskRecordListFragment fragment;
    public final int kind;

    public LoadMoreCallback(YoumiUserTaskRecordListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        fragment.page++;
        fragment.presenter.loadRecords(fragment.page, fragment.recordStatus);
    }
}
