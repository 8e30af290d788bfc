package offers.youmi;

import androidx.constraintlayout.core.state.e_2;

import app.api.ApiClient;

import app.callbacks.TimeoutCallback;

import app.presenter.AntiCheatController;

import app.rx.MainThreadScheduler;
import app.rx.RxDefaults;
import app.rx.Stream;
import app.rx.WorkSchedulers;

import app.util.RequestSigner;

import app.view.TaskRecordView;

import io.reactivex.internal.observers.LambdaObserver;

import java.util.HashMap;

/**
 * Loads paged task records filtered by status, fetched on the IO scheduler with callbacks on the
 * main thread.
 */
public final class RecordsPresenter extends AntiCheatController<TaskRecordView> {

    public LambdaObserver disposable;

    /**
     * 加载列表
     */
    public final void loadRecords(int page, int status) {
        beforeRequest();
        HashMap<String, String> map = new HashMap<>();
        // page_size 20 and os "2" match the offers list request. status is sent as its decimal
        // value.
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(20));
        map.put("os", "2");
        map.put("status", String.valueOf(status));

        final Stream o =
                ApiClient.get().getRecords(RequestSigner.signParams(map));
        LambdaObserver observer = new LambdaObserver<>(
            // success
            new TimeoutCallback(this, 8),
            // fail
            new e_2(16),
            RxDefaults.EMPTY_ACTION,
            RxDefaults.EMPTY_CONSUMER
        );
        o.subscribeOn(WorkSchedulers.IO).observeOn(MainThreadScheduler.get()).subscribe(observer);
        // Keeps only the latest observer; a repeated load replaces the reference.
        disposable = observer;
    }
}
