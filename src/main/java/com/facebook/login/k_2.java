package com.facebook.login;

import app.api.BaseResponse;
import app.handler.GiftCallback;
import app.network.GiftListRequest;
import app.network.SessionManager;
import app.util.DialogHelper;

import io.reactivex.functions.Consumer;

import net.youmi.overseas.android.mvp.model.TaskDetailEntity;

import offers.youmi.OrderPresenter;

/**
 * Merged lambdas, one per kind: 5 the retry of Gift's load (c is its GiftCallback), 7 the order's answer
 * (OrderPresenter), 8 the record list's click callback, which holds its fragment in c
 * (YoumiUserTaskRecordListFragment).
 */
public final class k_2 implements Consumer, DialogHelper.ActionDialog {
    public final int b;
    public final Object c;

    public k_2(Object owner, int kind) {
        this.c = owner;
        this.b = kind;
    }

    @Override
    public void accept(Object o) {
        if (b == 7) {
            OrderPresenter presenter = (OrderPresenter) c;
            BaseResponse response = (BaseResponse) o;
            if (!presenter.isAttached()) {
                return;
            }
            if (response.getCode() == 0) {
                presenter.view.showTaskDetail((TaskDetailEntity) response.getData());
            } else {
                presenter.view.closeOnFailure();
            }
        }
    }

    @Override
    public void onButtonClick() {
        if (b == 5) {
            GiftCallback callback = (GiftCallback) c;
            callback.gift.errorDialog.dismiss();
            callback.gift.loadingDialog.show();
            SessionManager.validateSession(callback.gift, new GiftListRequest(callback.gift, callback));
        }
    }
}
