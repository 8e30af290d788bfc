package com.alrebex.rcommonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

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

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /** Those of {@code packageNames} that are not installed on the device. */
    public static List<String> getUnInstalled(Context context, List<String> packageNames) {
        List<String> result = new ArrayList<>();
        for (String packageName : packageNames) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                result.add(packageName);
            }
        }
        return result;
    }
}
