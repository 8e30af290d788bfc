package app.cylenix;

import android.text.TextUtils;
import android.util.Log;

public final class RunTimeReportCallback implements io.reactivex.functions.Consumer {
    public final RunTimeReportManager owner;
    public final String userId;
    public final String packageName;
    public final long ranTime;
    public final String reportId;

    public RunTimeReportCallback(RunTimeReportManager owner, String userId, String packageName, long ranTime, String reportId) {
        this.owner = owner;
        this.userId = userId;
        this.packageName = packageName;
        this.ranTime = ranTime;
        this.reportId = reportId;
    }

    @Override
    public final void accept(Object o) {
        app.api.BaseResponse response = (app.api.BaseResponse) o;
        if (response.getCode() == 0) {
            if (!TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.packageName)) {
                owner.executor
                        .execute(new RunTimeTaskRemover(this.userId, this.packageName));
            }
        } else {
            Log.e(
                    "youmiOffersWall",
                    "Report app run time error: "
                            + this.userId +
                            ", " +
                            this.packageName +
                            ", " +
                            this.ranTime +
                            ", " +
                            this.reportId +
                            ", " +
                            response.getCode());
        }

        owner.observer.dispose();
        owner.observer = null;
    }
}
