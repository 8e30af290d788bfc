/*
 * Requests one page of the offers list, twenty entries per page, with a signed parameter map that
 * also lists packages to exclude. Each call runs cancelRequest first and stores the new observer
 * in disposable.
 */
package offers.youmi;

import app.api.ApiClient;

import app.callbacks.ErrorCallback;

import app.events.EventConsumer;

import app.presenter.AntiCheatController;

import app.queue.NetworkUtils;

import app.util.RequestSigner;

import contract.AntiCheatLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.ArrayList;
import java.util.HashMap;

import net.youmi.overseas.android.YoumiOffersWallSdk;

public final class OffersListPresenter extends AntiCheatController<AntiCheatLoader> {


    // 作为 xpkgs 参数排除的包名
    public ArrayList packages = NetworkUtils.getPackageNames(YoumiOffersWallSdk.getInstance());


    /**
     * 加载积分墙列表
     */
    public final void loadOffers(int page) {
        cancelRequest();

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("page_size", String.valueOf(20));
        map.put("os", "2");

        StringBuilder exclude = new StringBuilder();
        for (int i = 0; i < packages.size(); i++) {
            // Joins with commas and no trailing one, e.g. [a, b, c] gives "a,b,c"; an empty list
            // gives "".
            exclude.append(i != (packages.size() - 1) ? (String) packages.get(i) + "," : (String) packages.get(i));
        }
        map.put("xpkgs", exclude.toString());

        // 发起查询
        Observable o = ApiClient.getInstance().getOffers(RequestSigner.signParams(map));

        // Success goes to EventConsumer and errors to ErrorCallback, both bound to this presenter.
        LambdaObserver observer = new LambdaObserver<>(
            new EventConsumer(this, 11),
            new ErrorCallback(this, 9),
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        );
        // The request runs on the io scheduler and both consumers run on the Android main thread.
        o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        // Replaces any earlier value of disposable with this subscription.
        disposable = observer;
    }
}
