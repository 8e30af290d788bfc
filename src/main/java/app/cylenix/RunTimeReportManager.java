package app.cylenix;

import android.text.TextUtils;

import app.api.ApiClient;
import app.util.RequestSigner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.RunningTimeInfo;

import offers.youmi.ErrorConsumer;

/**
 * The try-app steps' run time: saves a step to watch (the run-time monitor then counts the app's foreground time)
 * and reports a step whose app ran long enough.
 */
public final class RunTimeReportManager {
    public static final RunTimeReportManager INSTANCE = new RunTimeReportManager();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public LambdaObserver observer;

    public void scheduleRunTime(String userId, String packageName, long targetTime, String reportId, long taskId, long stepId, int step) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(packageName) || targetTime <= 0L) {
            return;
        }
        executor.execute(new RunTimeSaver(userId, packageName, targetTime, reportId, taskId, stepId, step));
    }

    public void reportRunTime(RunningTimeInfo info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", String.valueOf(info.taskId));
        params.put("step_id", String.valueOf(info.stepId));
        params.put("ran_time", String.valueOf(info.ranTime));
        LambdaObserver observer = new LambdaObserver<>(
                new RunTimeReportCallback(this, info.userId, info.packageName, info.ranTime, info.reportId),
                new ErrorConsumer(), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        this.observer = observer;
        ApiClient.getInstance().reportRunTime(RequestSigner.signParams(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
