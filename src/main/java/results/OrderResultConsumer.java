package results;

import app.api.BaseResponse;

import io.reactivex.functions.Consumer;

import offers.youmi.OrderPresenter;

/**
 * The server's answer to starting a step: on success the step is opened, otherwise the loading ends.
 */
public final class OrderResultConsumer implements Consumer {
    public final OrderPresenter presenter;
    public final int kind;

    public OrderResultConsumer(OrderPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) throws Exception {
        BaseResponse response = (BaseResponse) o;
        if (!presenter.isAttached()) {
            return;
        }
        if (response.getCode() == 0) {
            presenter.view.openTaskStep();
        } else {
            presenter.view.hideLoading();
        }
    }
}
