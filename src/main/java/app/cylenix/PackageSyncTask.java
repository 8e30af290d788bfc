package app.cylenix;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public final class PackageSyncTask implements Runnable {

    public final ReportManager manager;

    public PackageSyncTask(ReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(config.SdkConfig.getInstance().appId)) {
                return;
            }

            String userId = config.SdkConfig.getInstance().userId;

            if (TextUtils.isEmpty(userId)) {
                return;
            }

            ArrayList<bean.PackageItem> installed = ReportManager.collectUserPackages(this.manager);

            if (installed == null || installed.isEmpty()) {
                return;
            }

            String packageString = app.youmi.db.InstalledPackagesDao.queryPackages(userId);

            if (!TextUtils.isEmpty(packageString)) {
                ArrayList<bean.PackageItem> reported = manager.gson.fromJson(packageString, new PackageListType().getType());
                ArrayList<bean.PackageItem> needed = new ArrayList<bean.PackageItem>();

                for (bean.PackageItem addon : installed) {
                    boolean used = false;

                    for (bean.PackageItem origin : reported) {
                        if (addon.getPackageName().equals(origin.getPackageName()) && TextUtils.isEmpty(addon.getReportId())) {
                            used = true;
                            break;
                        }
                    }

                    if (!used) {
                        needed.add(addon);
                    }
                }

                if (!needed.isEmpty()) {
                    ReportManager.uploadPackages(this.manager, userId, needed);
                }
            } else {
                ReportManager.uploadPackages(this.manager, userId, installed);
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", "Report all installed package names throw exception.", e);
        }
    }

    public static final class PackageListType extends com.google.gson.reflect.TypeToken<ArrayList<bean.PackageItem>> {
    }
}
