/*
 * Starts an offers-wall SDK and reports a daily-active request. init stores the Application once,
 * builds Flurry, records the channel as appId, queues a Google ad id fetch on a single background
 * thread and then attaches the app initializer. When the fetch finishes, a DAU request is posted
 * only if a user id is set by then. startOffersWall sets that id and opens the wall activity, but
 * only after init has stored an Application.
 */
package net.youmi.overseas.android;

import config.SdkConfig;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;

import startup.AppInitializer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;

import app.api.ApiClient;
import app.api.BaseResponse;

import app.util.RequestSigner;

import advertising.AdIdHelper;

public class YoumiOffersWallSdk {

    /**
     * With one thread, queued ad id fetches run one at a time, in the order init was called, and
     * off the caller's thread.
     */
    private static final ExecutorService SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * This is set by the first init call that passes a non-null app. Later calls keep it, and
     * while it is null startOffersWall does nothing.
     */
    private static Application mApp;

    /**
     * This holds the pending DAU subscription, which is cleared when a response arrives or a new
     * request replaces it.
     */
    private static Disposable mDisposable;

    private static void postAppDau() {

        // Nothing is sent without a user id. Any earlier request is disposed first, so mDisposable
        // tracks at most one.
        if (!TextUtils.isEmpty(SdkConfig.getInstance().userId)) {

            if (mDisposable != null) {
                mDisposable.dispose();
                mDisposable = null;
            }

            Observable<BaseResponse> singleCall = ApiClient.getInstance().getDau(RequestSigner.signParams(null))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            // onNext calls disposeSafely, so a response ends the tracking. Errors go to an empty
            // handler and are dropped without leaving the disposable cleared.
            LambdaObserver<BaseResponse> observer = new LambdaObserver<>(YoumiOffersWallSdk::disposeSafely, throwable -> {
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            singleCall.subscribe(observer);
            mDisposable = observer;
        }
    }

    /**
     * This also runs as the onNext handler. The response argument is ignored, and the tracked
     * subscription is disposed and the field reset to null.
     */
    public static void disposeSafely(BaseResponse xUtilLogger) {
        Disposable disposable = mDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        mDisposable = null;
    }

    public static void loadGoogleAdId() {
        try {
            // If the fetch throws, the exception is logged and postAppDau is skipped. An exception
            // from postAppDau is logged the same way.
            SdkConfig.getInstance().googleAdId = AdIdHelper.fetchAdId(mApp);
            postAppDau();
        } catch (Exception e) {
            Log.e("offersWallSdk", "Get google ad id exception.", e);
        }
    }

    private static void getGoogleAdId() {
        SINGLE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                loadGoogleAdId();
            }
        });
    }

    public static Application getInstance() {

        return mApp;
    }

    /**
     * 初始化 sdk
     */
    public static void init(Application app, String channel) {

        if (mApp == null) {

            mApp = app;
        }

        if (mApp != null) {

            try {

                // The steps share one try block. If Flurry's build throws, for example, appId is
                // not set, no ad id fetch is queued and attach is skipped.
                initFlurrySDK();

                SdkConfig.getInstance().appId = channel;

                // 获取google 广告id
                getGoogleAdId();

                // This runs right after the fetch is queued, without waiting for the ad id.
                AppInitializer.attach(mApp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static void initFlurrySDK() {
        // Flurry is set to capture uncaught exceptions, count background sessions, log verbosely
        // and record all performance metrics.
        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .withLogEnabled(true)
                .build(mApp, "YOUR_FLURRY_API_KEY");
    }


    /**
     * 显示积分墙
     */
    public static void startOffersWall(Context context, String userId) {

        if (mApp != null) {

            // The user id is stored before the activity starts, so a later postAppDau finds it and
            // sends the request.
            SdkConfig.getInstance().userId = userId;

            Intent intent = new Intent(context, YoumiOffersWallActivity.class);
            context.startActivity(intent);
        }
    }

    private static void initBuglySdk() {
    }
}
