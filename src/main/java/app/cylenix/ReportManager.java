package app.cylenix;

import model.InstallTaskInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import callback.PackagesReportConsumer;
import callback.PackagesReportErrorConsumer;
import callback.TimeoutCallback;

import io.reactivex.internal.observers.LambdaObserver;

import app.queue.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.youmi.overseas.android.YoumiOffersWallSdk;

import app.util.RequestSigner;

public final class ReportManager {

    public static ReportManager instance = new ReportManager();
    public final ExecutorService executor;
    public final Gson gson;
    public LambdaObserver
            observer;

    public int counter = 0;

    public ReportManager(){
        executor = Executors.newSingleThreadExecutor();
        gson = new Gson();
    }

    public void saveInstallTask(String userId, String packageName, String reportId, long taskId, long stepId, int step) {

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName)) {
            return;
        }

        executor.execute(new InstallTaskSaver(userId, packageName, taskId, reportId, stepId, step));
    }

    /**
     * Drops the stored install tasks of the given packages, clears their report ids
     * and returns the list as JSON, or null when user or packages are empty.
     */
    public static String updateReportedPackages(ReportManager manager, String userId, String packages) {
        String result = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(packages)) {
            ArrayList<bean.PackageItem> list = manager.gson.fromJson(packages, new PackageListToken().getType());
            for (bean.PackageItem item : list) {
                String packageName = item.getPackageName();
                SQLiteDatabase database = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    database.delete("youmi_install_task_info", "userId=? and packageName=?",
                            new String[]{userId, packageName});
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.b", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }
                item.setReportId(null);
            }
            result = manager.gson.toJson(list);
        }
        return result;
    }

    /**
     * Lists the non-system apps installed on the device, with the report id of a
     * stored install task where there is one.
     */
    public static ArrayList<bean.PackageItem> collectUserPackages(ReportManager manager) {

        ArrayList<bean.PackageItem> installed = new ArrayList<>();
        try {
            String userId = config.SdkConfig.getInstance().userId;

            if (TextUtils.isEmpty(userId)) {
                return null;
            }

            List<PackageInfo> packages = null;

            if (YoumiOffersWallSdk.getInstance().getPackageManager() != null) {
                packages = YoumiOffersWallSdk.getInstance().getPackageManager().getInstalledPackages(0);
            }

            if (packages == null || packages.isEmpty()) {
                return null;
            }

            installed = new ArrayList<>(packages.size());

            for (PackageInfo info : packages) {
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    String task = null;
                    InstallTaskInfo model = app.youmi.db.InstallTaskDao.query(userId, info.packageName);

                    if (model != null) {
                        task = model.reportId;
                    }

                    bean.PackageItem packageInfo = new bean.PackageItem();
                    packageInfo.setPackageName(info.packageName);
                    packageInfo.setVersionName(info.versionName);
                    packageInfo.setReportId(task);
                    installed.add(packageInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    public static void uploadPackages(ReportManager manager, String userId, ArrayList packages) {
        if (!packages.isEmpty()) {
            manager.uploadInstalledPackages(userId, manager.gson.toJson(packages));
        }
    }

    public void uploadInstalledPackages(String userId, String packageString) {
        try {

            HashMap<String, String> map = new HashMap<String, String>();

            ArrayList<String> packageNames = NetworkUtils.getPackageNames(YoumiOffersWallSdk.getInstance());

            // Comma separated list of the package names
            StringBuilder builder = new StringBuilder();
            int length = packageNames.size();
            for (int i = 0; i < length; i++) {
                builder.append(i != length - 1 ? packageNames.get(i) + "," : packageNames.get(i));
            }
            map.put("xpkgs",builder.toString());

            io.reactivex.Observable request = app.api.ApiClient.getInstance().reportInstalledPackages(RequestSigner.signParams(map))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            LambdaObserver observer = new LambdaObserver<>(
                    new PackagesReportConsumer(this, userId, packageString),
                    new PackagesReportErrorConsumer(this, userId, packageString),
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                    io.reactivex.internal.functions.Functions.emptyConsumer());
            request.subscribe(observer);
            this.observer = observer;

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportStepCompletion(InstallTaskInfo model) {

        try {

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("oid",String.valueOf(model.taskId));
            params.put("step_id",String.valueOf(model.stepId));

            io.reactivex.Observable request = app.api.ApiClient.getInstance().reportTaskStep(RequestSigner.signParams(params))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            LambdaObserver observer = new LambdaObserver<>(
                    new TimeoutCallback(this,6),
                    new offers.youmi.ErrorConsumer(),
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                    io.reactivex.internal.functions.Functions.emptyConsumer());
            request.subscribe(observer);
            this.observer = observer;

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
