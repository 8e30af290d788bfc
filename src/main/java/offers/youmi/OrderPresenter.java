/*
 * Requests one order's details by id with a signed map, running cancelRequest first and keeping
 * the new observer in disposable. The observer's consumers are built with this presenter and fixed
 * integer arguments.
 */
package offers.youmi;

import app.api.ApiClient;

import app.presenter.AntiCheatController;


import app.util.RequestSigner;

import contract.TaskDetailView;

import com.facebook.login.k_2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.HashMap;

public final class OrderPresenter extends AntiCheatController<TaskDetailView> {

    /**
     * 加载订单
     */
    public final void loadOrder(long oid) {
        cancelRequest();
        HashMap<String, String> map = new HashMap<>();
        // The id goes as its decimal string, e.g. 42 becomes "42".
        map.put("oid", String.valueOf(oid));
        final Observable o =
                ApiClient.getInstance().getOrder(RequestSigner.signParams(map));
        LambdaObserver observer = new LambdaObserver<>(
            // success
            new k_2(this, 7),
            // fail
            new androidx.constraintlayout.core.state.a_2(this, 10),
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        );
        // The request runs on the io scheduler and both consumers run on the main thread.
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Replaces any earlier value of disposable with this subscription.
        disposable = observer;
    }
}
