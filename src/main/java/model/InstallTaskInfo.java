package model;

/**
 * A row of youmi_install_task_info: a step that is done when the user installs packageName.
 */
public final class InstallTaskInfo {
    public String userId;
    public String packageName;
    public String reportId;
    public long taskId;
    public long adId;
    public long stepId;
    public int step;
}
