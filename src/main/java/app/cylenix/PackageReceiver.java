package app.cylenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Installs and removals of apps: an install finishes the install step waiting for it, a removal drops the package
 * from the reported ones.
 */
public final class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        ReportManager manager = ReportManager.instance;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            manager.executor.execute(new InstalledPackageReporter(manager, packageName));
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            manager.executor.execute(new UninstalledPackageRemover(manager, packageName));
        }
    }
}
