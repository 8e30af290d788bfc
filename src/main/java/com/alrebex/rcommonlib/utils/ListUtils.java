package com.alrebex.rcommonlib.utils;

import android.content.Context;

/**
 * Facts about the apps on the device, starting with this one.
 */
public final class ListUtils {
    private ListUtils() {}

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's id as stores name it, which on Android is its package name. */
    public static String getBundleName(Context context) {
        return context.getApplicationInfo().packageName;
    }
}
