package com.alrebex.rcommonlib.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's work on a shared pool of worker threads, or on the main thread.
 */
public final class AsyncRunner {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncRunner() {}

    /** Runs {@code task} on a worker thread. */
    public static void execute(Runnable task) {
        WORKERS.execute(task);
    }

    public static void run(Runnable task) {
        execute(task);
    }

    public static void runOnWorkThread(Runnable task) {
        execute(task);
    }

    /** Runs {@code task} on the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postToMain(Runnable task) {
        post(task);
    }

    public static void runOnMainThread(Runnable task) {
        post(task);
    }

    public static void runOnUiThread(Runnable task) {
        post(task);
    }

    /** Runs {@code task} on the main thread after {@code delayMillis}. */
    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
