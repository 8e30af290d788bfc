package net.youmi.overseas.android.mvp.model;

/**
 * One offer of the wall's list; recordStatus 1 means the user has a step of it ongoing.
 */
public final class TaskEntity {
    private long id;
    private String name;
    private String icon;
    private String conversionFlow;
    private String payout;
    private int recordStatus;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getConversionFlow() {
        return conversionFlow;
    }

    public String getPayout() {
        return payout;
    }

    public int getRecordStatus() {
        return recordStatus;
    }
}
