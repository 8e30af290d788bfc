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

            String packageString = dao.InstalledPackagesDao.getPackages(userId);

            if (TextUtils.isEmpty(packageString)) {
                return;
            }

            if (packageString.indexOf(this.packageName) == -1) {
                return;
            }

            ArrayList<bean.PackageItem> packages = this.manager.gson.fromJson(packageString, new RemovedPackageListType().type);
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

                SQLiteDatabase database = db.DatabaseManager.getInstance().openDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("packages", remaining);
                    database.update("youmi_installed_packages", values, "userId=?", new String[]{userId});
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.c", e);
                } finally {
                    db.DatabaseManager.getInstance().closeDatabase();
                }

                SQLiteDatabase taskDatabase = db.DatabaseManager.getInstance().openDatabase();
                try {
                    taskDatabase.delete("youmi_install_task_info", "userId=? and packageName=?",
                            new String[]{userId, this.packageName});
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.b", e);
                } finally {
                    db.DatabaseManager.getInstance().closeDatabase();
                }
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", "Remove uninstalled package name throw exception: " + packageName, e);
        }
    }

    public static final class RemovedPackageListType extends reflect.TypeToken<ArrayList<bean.PackageItem>> {
    }
}
