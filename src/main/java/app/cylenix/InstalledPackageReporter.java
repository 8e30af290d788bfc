package app.cylenix;

import model.InstallTaskInfo;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public final class InstalledPackageReporter implements Runnable {

    public final ReportManager manager;
    public final String packageName;

    public InstalledPackageReporter(ReportManager manager, String packageName) {
        this.manager = manager;
        this.packageName = packageName;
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

            InstallTaskInfo model = app.youmi.db.InstallTaskDao.query(userId, packageName);

            if (model == null) {
                return;
            }

            this.manager.reportStepCompletion(model);

            String task = model.reportId;
            String packageString = app.youmi.db.InstalledPackagesDao.queryPackages(userId);

            if (TextUtils.isEmpty(packageString) || packageString.indexOf(this.packageName) == -1) {
                ArrayList<bean.PackageItem> packages = new ArrayList<bean.PackageItem>(1);
                bean.PackageItem packageModel = new bean.PackageItem();
                packageModel.setPackageName(packageName);

                if (!TextUtils.isEmpty(task)) {
                    packageModel.setReportId(task);
                }

                packages.add(packageModel);
                ReportManager.uploadPackages(this.manager, userId, packages);
            } else {
                // Already reported: only the stored install task is dropped
                SQLiteDatabase database = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    database.delete("youmi_install_task_info", "userId=? and packageName=?",
                            new String[]{userId, this.packageName});
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.b", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", "Report installed package name throw exception: " + packageName, e);
        }
    }
}
