package startup;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import app.cylenix.PackageReceiver;
import app.cylenix.PackageSyncTask;
import app.cylenix.ReportManager;

import monitor.RunTimeMonitor;

import storage.DatabaseManager;

/**
 * The SDK's background part, started by init: its database, the watch on installs and removals of apps, the sync
 * of the installed packages and the run-time monitor of the try-app steps.
 */
public final class AppInitializer {
    private static Application attached;

    public static synchronized void attach(Application app) {
        DatabaseManager.init(app);
        if (attached != app) {
            attached = app;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            app.registerReceiver(new PackageReceiver(), filter);
        }
        ReportManager.instance.executor.execute(new PackageSyncTask(ReportManager.instance));
        RunTimeMonitor.instance.start();
    }
}
