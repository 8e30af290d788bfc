package com.alrebex.rcommonlib.nohttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the NoHttp library that the SDK bundles under rcommonlib.nohttp (not served by any registry): only the
 * members that the SDK calls, handing the requests on to OkHttp. Results of asynchronous requests are delivered on
 * the main thread, as NoHttp does.
 */
public final class NoHttpHelper {
    private static Context context;
    private static OkHttpClient client;
    private static Handler mainHandler;

    private NoHttpHelper() {}

    /** Keeps the application context; requests work before this call too. */
    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The OkHttp call of a request (one client for all). */
    public static synchronized Call call(Request request) {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS).build();
        }
        return client.newCall(request);
    }

    /** Runs {@code task} on the main thread. */
    public static synchronized void post(Runnable task) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(task);
    }
}
