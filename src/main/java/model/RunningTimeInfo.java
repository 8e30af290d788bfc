package model;

/**
 * A row of youmi_app_running_time: a try-app step, done when packageName ran targetTime ms in the foreground.
 */
public final class RunningTimeInfo {
    public String userId;
    public String packageName;
    public long ranTime;
    public long targetTime;
    public String reportId;
    public long taskId;
    public long adId;
    public long stepId;
    public int step;
}
