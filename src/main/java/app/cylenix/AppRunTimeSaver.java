package app.cylenix;

import model.RunningTimeInfo;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class AppRunTimeSaver implements Runnable {
    public final String userId;
    public final String packageName;
    public final long taskId;
    public final long adId;
    public final long stepId;
    public final long ranTime;
    public final int step;
    public final long targetTime;
    public final String reportId;

    public AppRunTimeSaver(String userId, String packageName, long targetTime, String reportId, long taskId, long stepId, int step) {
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
            RunningTimeInfo model = app.youmi.db.RunningTimeDao.query(this.userId, this.packageName);

            if (model != null) {
                model.ranTime = this.ranTime;
                model.targetTime = this.targetTime;
                model.reportId = this.reportId;
                model.taskId = this.taskId;
                model.adId = this.adId;
                model.stepId = this.stepId;
                model.step = this.step;

                app.youmi.db.RunningTimeDao.update(model);
            } else {
                SQLiteDatabase database = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("userId", this.userId);
                    values.put("packageName", this.packageName);
                    values.put("ranTime", Long.valueOf(this.ranTime));
                    values.put("targetTime", Long.valueOf(this.targetTime));
                    values.put("reportId", this.reportId);
                    values.put("taskId", Long.valueOf(this.taskId));
                    values.put("adId", Long.valueOf(this.adId));
                    values.put("stepId", Long.valueOf(this.stepId));
                    values.put("step", Integer.valueOf(this.step));
                    database.insert("youmi_app_running_time", null, values);
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.a", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall",
                    "Save app  Data run time task throw exception: " + this.userId + ", " + this.packageName, e);
        }
    }
}
