package bean;

/**
 * An installed package as reported to the youmi server (stored as JSON in youmi_installed_packages).
 */
public final class PackageItem {
    private String packageName;
    private String versionName;
    private String reportId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
