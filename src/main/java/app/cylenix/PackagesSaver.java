package app.cylenix;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public final class PackagesSaver implements Runnable {

    public final ReportManager manager;
    public final String userId;
    public final String packages;

    public PackagesSaver(ReportManager manager, String userId, String packages) {
        this.manager = manager;
        this.userId = userId;
        this.packages = packages;
    }

    @Override
    public void run() {
        try {
            String packageString = ReportManager.updateReportedPackages(this.manager, this.userId, this.packages);

            if (TextUtils.isEmpty(packageString)) {
                return;
            }

            String storedString = app.youmi.db.InstalledPackagesDao.queryPackages(this.userId);

            if (TextUtils.isEmpty(storedString)) {
                SQLiteDatabase database = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("userId", this.userId);
                    values.put("packages", packageString);
                    database.insert("youmi_installed_packages", null, values);
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.c", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }
            } else {
                ArrayList<bean.PackageItem> stored = this.manager.gson.fromJson(
                        storedString, new StoredPackageListType().getType());
                stored.addAll(this.manager.gson.fromJson(
                        packageString, new NewPackageListType().getType()));
                String merged = this.manager.gson.toJson(stored);

                SQLiteDatabase database = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("packages", merged);
                    database.update("youmi_installed_packages", values, "userId=?", new String[]{this.userId});
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.c", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall", "Save reported packages throw exception.", e);
        }
    }

    public static final class StoredPackageListType extends com.google.gson.reflect.TypeToken<ArrayList<bean.PackageItem>> {
    }

    public static final class NewPackageListType extends com.google.gson.reflect.TypeToken<ArrayList<bean.PackageItem>> {
    }
}
