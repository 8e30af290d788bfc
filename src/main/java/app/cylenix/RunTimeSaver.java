package app.cylenix;

import model.RunningTimeInfo;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class RunTimeSaver implements Runnable {
    public final String userId;
    public final String packageName;
    public final long taskId;
    public final long adId;
    public final long stepId;
    public final long ranTime;
    public final int step;
    public final long targetTime;
    public final String reportId;

    public RunTimeSaver(String userId, String packageName, long targetTime, String reportId, long taskId, long stepId, int step) {
        this.userId = userId;
        this.packageName = packageName;
        this.ranTime = 0L;
        this.targetTime = targetTime;
        this.reportId = reportId;
        this.taskId = taskId;
        this.adId = 0L;
        this.stepId = stepId;
        this.step = step;
    }

    @Override
    public void run() {
        try {
            RunningTimeInfo model = app.youmi.db.RunningTimeDao.query(userId, packageName);

            if (model != null) {
                model.ranTime = ranTime;
                model.targetTime = targetTime;
                model.reportId = reportId;
                model.taskId = taskId;
                model.adId = adId;
                model.stepId = stepId;
                model.step = step;

                app.youmi.db.RunningTimeDao.update(model);
            } else {
                SQLiteDatabase database = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("userId", userId);
                    values.put("packageName", packageName);
                    values.put("ranTime", Long.valueOf(ranTime));
                    values.put("targetTime", Long.valueOf(targetTime));
                    values.put("reportId", reportId);
                    values.put("taskId", Long.valueOf(taskId));
                    values.put("adId", Long.valueOf(adId));
                    values.put("stepId", Long.valueOf(stepId));
                    values.put("step", Integer.valueOf(step));
                    database.insert("youmi_app_running_time", null, values);
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.a", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }
            }

            monitor.RunTimeMonitor.instance.start();
        } catch (Exception e) {
            Log.e("youmiOffersWall",
                    "Save app run time task throw exception: " + userId + ", " + packageName, e);
        }
    }
}
