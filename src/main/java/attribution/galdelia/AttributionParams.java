/*
 * Collects install attribution inputs and registers them as providers on a callback's builder.
 * retrieveParams blocks its caller while two worker threads run: one fills the referrer decorator,
 * either through ClickCheckTask and ReferrerCheckTask or from values already in preferences, and
 * the other loads advertising params into a holder. Once both are joined, completed is set and the
 * non-null results are added to paramsCallback's builder, so paramsCallback must be assigned
 * before the call.
 */
package attribution.galdelia;

import android.content.Context;
import android.util.Log;

import app.params.ParamsCallback;
import app.referrer.AdvertisingParams;
import app.referrer.ClickCheckTask;
import app.referrer.ReferrerCheckTask;
import app.referrer.ReferrerParamsDecorator;
import app.storage.GaldeliaPreferences;

import com.galdelia.android.utils.StoreAttribution;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AttributionParams {
    /**
     * Set only after both worker threads have ended, whether or not they succeeded.
     */
    public final AtomicBoolean completed = new AtomicBoolean(false);
    public final Context context;
    public final ReferrerParamsDecorator referrerParams;
    /**
     * Read only at the end of retrieveParams; if still null then, the gathered values are not
     * handed on.
     */
    public ParamsCallback paramsCallback;

    /**
     * Carries the advertising thread's result back to retrieveParams, which reads it only after
     * join.
     */
    public final class AttributionHolder {
        public AdvertisingParams advertisingParams;
    }

    // Gathers referrer and advertising id params on two threads, then hands them to the callback.
    public final void retrieveParams() {
        final AttributionHolder attributionHolder = new AttributionHolder();
        Thread thread = new Thread() {
            @Override
            public final void run() {
                ReferrerParamsDecorator referrerParamsDecorator = AttributionParams.this.referrerParams;
                // Neither stored referrer key exists yet, so the live lookups run; if either key
                // exists, the stored values are read below instead.
                if (!Boolean.valueOf(((GaldeliaPreferences) referrerParamsDecorator.storage).preferences.contains("galdeliaGoogleInstallReferrer") || ((GaldeliaPreferences) referrerParamsDecorator.storage).preferences.contains("galdeliaHuaweiInstallReferrer")).booleanValue()) {
                    // One countdown per task; await after both joins returns only once both tasks
                    // have counted down.
                    CountDownLatch countDownLatch = new CountDownLatch(2);
                    Thread thread2 = new Thread(new ClickCheckTask(referrerParamsDecorator, countDownLatch));
                    thread2.start();
                    Thread thread3 = new Thread(new ReferrerCheckTask(referrerParamsDecorator, countDownLatch));
                    thread3.start();
                    try {
                        thread2.join();
                        thread3.join();
                        countDownLatch.await();
                        // Returning skips the stored-value read below, so after a live lookup the
                        // decorator is filled by the tasks alone.
                        return;
                    } catch (Exception e) {
                        Log.e("AttributionParams", new StringBuilder("Error retrieving referral data from play store, ").append(e.getMessage()).toString());
                        return;
                    }
                }
                // Reached only when a referrer was saved earlier; Play Store is loaded as primary
                // and Huawei as secondary.
                referrerParamsDecorator.primaryAttribution = StoreAttribution.d(referrerParamsDecorator.storage, StoreAttribution.Store.PlayStore);
                referrerParamsDecorator.secondaryAttribution = StoreAttribution.d(referrerParamsDecorator.storage, StoreAttribution.Store.Huawei);
            }
        };
        Thread thread2 = new Thread() {
            @Override
            public final void run() {
                try {
                    attributionHolder.advertisingParams = AdvertisingParams.load(AttributionParams.this.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            // Both threads run in parallel and the joins block this method until both finish; an
            // interrupt while joining is swallowed and completion is still marked.
            thread2.start();
            thread.start();
            thread2.join();
            thread.join();
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        this.completed.set(true);
        ParamsCallback callback = this.paramsCallback;
        if (callback != null) {
            ReferrerParamsDecorator referrerParamsDecorator = this.referrerParams;
            AdvertisingParams advertisingParams = attributionHolder.advertisingParams;
            if (referrerParamsDecorator != null) {
                // Always non-null, since the constructor sets referrerParams; the advertising
                // params are added only if loading produced a value.
                callback.builder.providers.add(referrerParamsDecorator);
            }
            if (advertisingParams != null) {
                callback.builder.providers.add(advertisingParams);
            }
        }
    }

    /**
     * The decorator is built here, which is why referrerParams is never null afterwards.
     */
    public AttributionParams(Context context, GaldeliaPreferences preferences) {
        this.context = context;
        this.referrerParams = new ReferrerParamsDecorator(context, preferences);
    }
}
