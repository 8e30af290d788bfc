package app.callbacks;

import io.reactivex.functions.Consumer;

import offers.youmi.OffersListPresenter;

/**
 * Failure of an offers page: the list shows its network error.
 */
public final class ErrorCallback implements Consumer {
    public final OffersListPresenter presenter;
    public final int kind;

    public ErrorCallback(OffersListPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        ((Throwable) o).printStackTrace();
        if (presenter.isAttached()) {
            presenter.view.showNetErrDialog();
        }
    }
}
