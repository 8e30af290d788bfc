package failures;

import io.reactivex.functions.Consumer;

import offers.youmi.OrderPresenter;

/**
 * Failure of starting a step: the loading ends and the network error shows.
 */
public final class OrderErrorConsumer implements Consumer {
    public final OrderPresenter presenter;
    public final int kind;

    public OrderErrorConsumer(OrderPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
        if (presenter.isAttached()) {
            presenter.view.hideLoading();
            presenter.view.showNetErrDialog();
        }
    }
}
