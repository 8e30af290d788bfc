/*
 * Requests one page of task records filtered by status, twenty per page, with a signed map. Each
 * call runs cancelRequest first and replaces disposable with the new observer; success goes to
 * TimeoutCallback bound to this presenter, and errors are only printed.
 */
package offers.youmi;

import app.api.ApiClient;

import callback.TimeoutCallback;

import app.presenter.AntiCheatController;


import app.util.RequestSigner;

import contract.TaskRecordView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.HashMap;

public final class RecordsPresenter extends AntiCheatController<TaskRecordView> {

    /**
     * 加载列表
     */
    public final void loadRecords(int page, int status) {
        cancelRequest();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(20));
        map.put("os", "2");
        // page and status are sent as decimal strings, e.g. page 2 gives "2".
        map.put("status", String.valueOf(status));

        final Observable o =
                ApiClient.getInstance().getRecords(RequestSigner.signParams(map));
        LambdaObserver observer = new LambdaObserver<>(
            // success
            new TimeoutCallback(this, 8),
            // fail
            new ErrorConsumer(),
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        );
        // The request runs on the io scheduler and both consumers run on the main thread.
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        disposable = observer;
    }
}
