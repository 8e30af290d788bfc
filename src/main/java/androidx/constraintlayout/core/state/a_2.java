package androidx.constraintlayout.core.state;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import net.youmi.overseas.android.ui.fragment.YoumiUserTaskRecordListFragment;

import offers.youmi.OrderPresenter;

/**
 * Merged lambdas, one per kind: 10 the order request's failure (OrderPresenter), 11 the record list's refresh
 * (YoumiUserTaskRecordListFragment).
 */
public final class a_2 implements Consumer, OnRefreshListener {
    public final int b;
    public final Object c;

    public a_2(Object owner, int kind) {
        this.c = owner;
        this.b = kind;
    }

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
        OrderPresenter presenter = (OrderPresenter) c;
        if (presenter.isAttached()) {
            presenter.view.closeOnFailure();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        YoumiUserTaskRecordListFragment fragment = (YoumiUserTaskRecordListFragment) c;
        fragment.page = 1;
        fragment.presenter.loadRecords(fragment.page, fragment.recordStatus);
    }
}
