package com.fyber.utils;

import android.util.Log;

/**
 * Stand-in for the closed Fyber SDK's logger: b(tag, message) logs a warning.
 */
public final class FyberLogger {
    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
