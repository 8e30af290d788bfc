package tracking;

import app.cylenix.ReportManager;

import bean.PackageItem;

import java.util.ArrayList;

/**
 * Reports the package of a try-app step that the user was sent to install.
 */
public final class ReportTask implements Runnable {
    public final String userId;
    public final String packageName;

    public ReportTask(String userId, String packageName) {
        this.userId = userId;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageItem item = new PackageItem();
        item.setPackageName(packageName);
        ArrayList<PackageItem> packages = new ArrayList<>(1);
        packages.add(item);
        ReportManager.uploadPackages(ReportManager.instance, userId, packages);
    }
}
