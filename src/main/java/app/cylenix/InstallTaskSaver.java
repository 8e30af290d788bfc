package app.cylenix;

import model.InstallTaskInfo;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class InstallTaskSaver implements Runnable {
    public final String userId;
    public final String packageName;
    public final long taskId;
    public final String reportId;
    public final long adId;
    public final long stepId;
    public final int step;

    public InstallTaskSaver(String userId, String packageName, long taskId, String reportId, long stepId, int step) {
        this.userId = userId;
        this.packageName = packageName;
        this.taskId = taskId;
        this.reportId = reportId;
        this.adId = 0L;
        this.stepId = stepId;
        this.step = step;
    }

    @Override
    public void run() {
        try {
            InstallTaskInfo model = app.youmi.db.InstallTaskDao.query(userId, packageName);
            if (model != null) {
                model.reportId = reportId;
                model.taskId = taskId;
                model.adId = adId;
                model.stepId = stepId;
                model.step = step;

                app.youmi.db.InstallTaskDao.update(model);
            } else {
                SQLiteDatabase database = storage.DatabaseManager.getInstance().getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put("userId", userId);
                    values.put("packageName", packageName);
                    values.put("reportId", reportId);
                    values.put("taskId", Long.valueOf(taskId));
                    values.put("adId", Long.valueOf(adId));
                    values.put("stepId", Long.valueOf(stepId));
                    values.put("step", Integer.valueOf(step));
                    database.insert("youmi_install_task_info", null, values);
                } catch (Exception e) {
                    Log.e("youmiOffersWall", "k.b", e);
                } finally {
                    storage.DatabaseManager.getInstance().closeDatabase();
                }
            }
        } catch (Exception e) {
            Log.e("youmiOffersWall",
                    "Save install task throw exception: " + userId + ", " + packageName + ", " + taskId, e);
        }
    }
}
