package com.alrebex.rcommonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds permissions.
 */
public final class PermissionUtils {
    private PermissionUtils() {}

    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
