package com.tapjoy;

import android.util.Log;

/**
 * Stand-in for the closed Tapjoy SDK's logger: level is an android.util.Log priority (3 debug,
 * 4 info, ...).
 */
public final class SdkLog {
    public static void log(int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}
