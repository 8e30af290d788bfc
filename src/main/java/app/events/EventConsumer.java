package app.events;

import app.api.BaseResponse;

import io.reactivex.functions.Consumer;

import java.util.List;

import offers.youmi.OffersListPresenter;

/**
 * A page of offers: the list on success, the server's error code otherwise.
 */
public final class EventConsumer implements Consumer {
    public final OffersListPresenter presenter;
    public final int kind;

    public EventConsumer(OffersListPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object o) {
        BaseResponse response = (BaseResponse) o;
        if (!presenter.isAttached()) {
            return;
        }
        if (response.getCode() == 0) {
            presenter.view.showTaskListSuccess((List) response.getData());
        } else {
            presenter.view.showTaskListError(response.getCode());
        }
    }
}
