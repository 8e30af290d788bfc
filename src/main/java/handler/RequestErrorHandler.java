package handler;

import io.reactivex.functions.Consumer;

import offers.youmi.OffersWallPresenter;

/**
 * Failure of the wall's info request: the wall shows its network error.
 */
public final class RequestErrorHandler implements Consumer {
    public final OffersWallPresenter presenter;
    public final int kind;

    public RequestErrorHandler(OffersWallPresenter presenter, int kind) {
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
