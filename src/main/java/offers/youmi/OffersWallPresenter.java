/*
 * Fires the three start-up requests of the offers wall: the channel id lookup, the package
 * exclusion list and the SDK info. Each runs on the io scheduler with results on the main thread.
 * Only the channel id result goes to a handler bound to this presenter, ResultCallback; the other
 * two go to consumers that only cast the response. Errors from all three are just printed.
 */
package offers.youmi;

import app.api.ApiClient;

import app.callbacks.ResultCallback;

import config.SdkConfig;

import app.presenter.AntiCheatController;

import app.queue.NetworkUtils;

import app.util.RequestSigner;

import contract.OffersWallView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.LambdaObserver;

import net.youmi.overseas.android.YoumiOffersWallSdk;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Issues three independent requests; the disposable field holds them all, so that disposing it ends each.
 */
public final class OffersWallPresenter extends AntiCheatController<OffersWallView> {

    /**
     * Starts the three requests of the wall's start: aid, packages, sdk info.
     */
    public final void init() {
        // Order matters: loadAid assigns disposable outright, so if it ran after the other two its
        // assignment would replace the subscriptions they added.
        loadAid();
        loadPackages();
        loadSdkInfo();
    }

    /**
     * 加载渠道 id
     */
    public final void loadAid() {
        // Of the three requests, only this one calls cancelRequest, and its map is sent without
        // RequestSigner.
        cancelRequest();
        HashMap<String, String> map = new HashMap<>();
        // Taken from SdkConfig and put into the map as is, even when null.
        map.put("aid", SdkConfig.getInstance().aid);
        Observable o = ApiClient.getInstance().getAid(map);
        LambdaObserver observer = new LambdaObserver<>(
            // success
            new ResultCallback(this, 9),
            // fail
            new ErrorConsumer(),
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        );
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        disposable = observer;
    }

    /**
     * 加载包名
     */
    public final void loadPackages() {
        HashMap<String, String> map = new HashMap<>();
        ArrayList packages = NetworkUtils.getPackageNames(YoumiOffersWallSdk.getInstance());
        StringBuilder exclude = new StringBuilder();
        // Same comma join as the offers list, e.g. [a, b] gives "a,b".
        for (int i = 0; i < packages.size(); i++) {
            exclude.append(i != (packages.size() - 1) ? (String) packages.get(i) + "," : (String) packages.get(i));
        }
        map.put("xpkgs", exclude.toString());
        Observable o = ApiClient.getInstance().getPackages(RequestSigner.signParams(map));
        LambdaObserver observer = new LambdaObserver<>(
                // success
                new PackagesConsumer(),
                // fail
                new ErrorConsumer(),
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
        );
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Uses addRequest rather than assignment, so the aid subscription stays held too.
        addRequest(observer);
    }

    /**
     * 加载 sdk 信息
     */
    public final void loadSdkInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sdk", "1");
        Observable o = ApiClient.getInstance().getSdkInfo(RequestSigner.signParams(map));
        LambdaObserver observer = new LambdaObserver<>(
                // success
                new SdkInfoConsumer(),
                // fail
                new ErrorConsumer(),
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
        );
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        addRequest(observer);
    }

    public void addRequest(Disposable d) {
        // The first call after a null field stores d alone; later calls wrap the current value and
        // d in a new CompositeDisposable, nesting one level per call. For aid, packages and sdk
        // this gives Composite(Composite(aid, packages), sdk), and disposing the outer one
        // disposes all three.
        disposable = disposable == null ? d : new CompositeDisposable(disposable, d);
    }
}
