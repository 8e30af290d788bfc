package com.ironsource.mediationsdk.logger;

import android.util.Log;

/**
 * Stand-in for the closed ironSource SDK: logs what escapes the SDK's worker thread.
 */
public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("IronSource", "uncaught exception in " + thread.getName(), throwable);
    }
}
