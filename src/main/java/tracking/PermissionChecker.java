package tracking;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * Whether the user gave this app usage access (needed to measure a tried app's run time).
 */
public final class PermissionChecker {
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
