package net.youmi.overseas.android.mvp.model;

import java.util.List;

/**
 * One order (an offer for this user) with its steps; currentStep is 1-based.
 */
public final class TaskDetailEntity {
    private long oid;
    private String name;
    private String icon;
    private String packageName;
    private String totPayout;
    private int currentStep;
    private List<TaskStep> taskStepList;

    public long getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTotPayout() {
        return totPayout;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public List<TaskStep> getTaskStepList() {
        return taskStepList;
    }

    /**
     * payoutType: 1 open a link, 2 install an app, 3 try an app for experienceDuration seconds.
     * recordStatus: 0 not started, 1 ongoing, 2 rewarded.
     */
    public static final class TaskStep {
        private long id;
        private int step;
        private String title;
        private String description;
        private String payout;
        private int payoutType;
        private int recordStatus;
        private long remainClickInterval;
        private String actionLink;
        private int experienceDuration;

        public long getId() {
            return id;
        }

        public int getStep() {
            return step;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPayout() {
            return payout;
        }

        public int getPayoutType() {
            return payoutType;
        }

        public int getRecordStatus() {
            return recordStatus;
        }

        public long getRemainClickInterval() {
            return remainClickInterval;
        }

        public String getActionLink() {
            return actionLink;
        }

        public int getExperienceDuration() {
            return experienceDuration;
        }
    }
}
