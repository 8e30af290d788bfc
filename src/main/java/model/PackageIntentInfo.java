package model;

/**
 * A row of youmi_package_intent: the intent that opens packageName for a step.
 */
public final class PackageIntentInfo {
    public String userId;
    public String packageName;
    public String intent;
    public String reportId;
    public long taskId;
    public long adId;
    public long stepId;
    public int step;
}
