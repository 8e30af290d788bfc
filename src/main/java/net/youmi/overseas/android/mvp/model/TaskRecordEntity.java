package net.youmi.overseas.android.mvp.model;

/**
 * One step of the user's task records, ongoing or rewarded.
 */
public final class TaskRecordEntity {
    private long oid;
    private String name;
    private String time;
    private String points;
    private int step;
    private String stepTitle;

    public long getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getPoints() {
        return points;
    }

    public int getStep() {
        return step;
    }

    public String getStepTitle() {
        return stepTitle;
    }
}
