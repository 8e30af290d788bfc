package offers.youmi;

import app.api.ApiClient;

import app.presenter.AntiCheatController;

import app.rx.MainThreadScheduler;
import app.rx.RxDefaults;
import app.rx.Stream;
import app.rx.WorkSchedulers;

import app.util.RequestSigner;

import app.view.OrderView;

import com.facebook.login.k_2;

import io.reactivex.internal.observers.LambdaObserver;

import java.util.HashMap;

/**
 * Loads a single order by id, fetched on the IO scheduler with callbacks on the main thread.
 */
public final class OrderPresenter extends AntiCheatController<OrderView> {

    public LambdaObserver disposable;

    /**
     * 加载订单
     */
    public final void loadOrder(long oid) {
        beforeRequest();
        HashMap<String, String> map = new HashMap<>();
        // The long id is sent as its decimal string, e.g. 1024 becomes "1024".
        map.put("oid", String.valueOf(oid));
        final Stream o =
                ApiClient.get().getOrder(RequestSigner.signParams(map));
        LambdaObserver observer = new LambdaObserver<>(
            // success
            new k_2(this, 7),
            // fail
            new androidx.constraintlayout.core.state.a_2(this, 10),
            RxDefaults.EMPTY_ACTION,
            RxDefaults.EMPTY_CONSUMER
        );
        o.subscribeOn(WorkSchedulers.IO).observeOn(MainThreadScheduler.get()).subscribe(observer);
        // Keeps only the latest observer; a repeated load replaces the reference.
        disposable = observer;
    }
}
