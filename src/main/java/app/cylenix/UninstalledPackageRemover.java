package app.cylenix;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public final class UninstalledPackageRemover implements Runnable {

    public final ReportManager manager;
    public final String packageName;

    public UninstalledPackageRemover(ReportManager manager, String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            String userId = config.SdkConfig.getInstance().userId;

            if (TextUtils.isEmpty(userId)) {
                return;
            }

            String packageString = app.youmi.db.InstalledPackagesDao.queryPackages(userId);

            if (TextUtils.isEmpty(packageString)) {
                return;
            }

            if (packageString.indexOf(this.packageName) == -1) {
                return;
            }

            ArrayList<bean.PackageItem> packages = this.manager.gson.fromJson(packageString, new RemovedPackageListType().getType());
            bean.PackageItem target = null;

            for (bean.PackageItem packageInfo : packages) {
                if (packageInfo.getPackageName().equals(packageName)) {
                    target = packageInfo;
                    break;
                }
            }

            if (target != null) {
                packages.remove(target);
                String remaining = this.manager.gson.toJson(packages);

                SQLiteDatabase database = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("packages", remaining);
                    database.update("youmi_installed_packages", values, "userId=?", new String[]{userId});
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.c", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }

                SQLiteDatabase taskDatabase = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    taskDatabase.delete("youmi_install_task_info", "userId=? and packageName=?",
                            new String[]{userId, this.packageName});
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.b", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", "Remove uninstalled package name throw exception: " + packageName, e);
        }
    }

    public static final class RemovedPackageListType extends com.google.gson.reflect.TypeToken<ArrayList<bean.PackageItem>> {
    }
}
