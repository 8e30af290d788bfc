/*
 * Holds one task entry: identity and display strings, reward counters, progress (finishStep and
 * finishTime) and an ordered list of TaskItemBean steps. Companion.parseFromJson builds it from a
 * JSONObject. It starts from a default instance, fills it through setters and then appends the
 * parsed step items. The progress queries compare each item's step value with finishStep:
 * findCurrentTask looks for finishStep + 1, getFirstTasks keeps items at or after it, and
 * getAccumulatedTime sums items at or before it. equals, hashCode, toString and copy cover the
 * sixteen constructor fields, while the selected flag is kept apart and starts true.
 */
package com.alrebex.discovery.mvp.model.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class OnGoingBean {

    /**
     * Static entry point, so callers reach the JSON factory as
     * OnGoingBean.Companion.parseFromJson(json).
     */
    public static final Companion Companion = new Companion(null);
    /**
     * UI selection state, not a constructor argument: every constructor call, copies included,
     * sets it to true, and equals, hashCode and toString ignore it.
     */
    private boolean selected;
    private int offerId;
    @NotNull
    private String packageName;
    @NotNull
    private String taskName;
    @NotNull
    private String taskIcon;
    @NotNull
    private String taskIntro;
    @NotNull
    private String taskImg;
    private int totalReward;
    private int gainedReward;
    private int nextReward;
    /**
     * Step value of the last finished step. The step queries measure each TaskItemBean against it,
     * and parseFromJson hands it to every item parser.
     */
    private int finishStep;
    private int finishTime;
    @NotNull
    private String awardDes;
    private int taskType;
    @NotNull
    private String taskId;
    private int linkType;
    @NotNull
    private List<TaskItemBean> taskList;

    /**
     * Defaults are zero numbers, empty strings, taskType 1, linkType 2 and a new ArrayList per
     * instance, so default beans never share one step list and the parser can append to it.
     */
    public OnGoingBean() {
        this(0, "", "", "", "", "", 0, 0,
                0, 0, 0, "", 1, "", 2, new ArrayList());
    }

    public OnGoingBean(int offerId, @NotNull String packageName, @NotNull String taskName, @NotNull String taskIcon,
                       @NotNull String taskIntro, @NotNull String taskImg, int totalReward, int gainedReward,
                       int nextReward, int finishStep, int finishTime, @NotNull String awardDes, int taskType,
                       @NotNull String taskId, int linkType, @NotNull List<TaskItemBean> taskList) {
        // Set before the fields and independent of the arguments, so a fresh or copied bean always
        // starts selected.
        this.selected = true;
        this.offerId = offerId;
        this.packageName = packageName;
        this.taskName = taskName;
        this.taskIcon = taskIcon;
        this.taskIntro = taskIntro;
        this.taskImg = taskImg;
        this.totalReward = totalReward;
        this.gainedReward = gainedReward;
        this.nextReward = nextReward;
        this.finishStep = finishStep;
        this.finishTime = finishTime;
        this.awardDes = awardDes;
        this.taskType = taskType;
        this.taskId = taskId;
        this.linkType = linkType;
        this.taskList = taskList;
    }

    /**
     * Step value that counts as the current one: with finishStep 2 it is 3. findCurrentTask is its
     * only caller.
     */
    private final int getNextStepIndex() {
        return this.finishStep + 1;
    }

    /**
     * Each set mask bit, from 1 for offerId up to 32768 for taskList, replaces the matching
     * argument with the bean's current value before the instance copy runs. For example, mask
     * 65534 (every bit but 1) takes all fields from the bean except offerId, which comes from the
     * argument.
     */
    public static OnGoingBean copy(OnGoingBean bean, int offerId, String packageName, String taskName, String taskIcon,
                                   String taskIntro, String taskImg, int totalReward, int gainedReward, int nextReward,
                                   int finishStep, int finishTime, String awardDes, int taskType, String taskId,
                                   int linkType, List taskList, int mask, Object marker) {
        if((mask & 1) != 0) {
            offerId = bean.offerId;
        }

        if((mask & 2) != 0) {
            packageName = bean.packageName;
        }

        if((mask & 4) != 0) {
            taskName = bean.taskName;
        }

        if((mask & 8) != 0) {
            taskIcon = bean.taskIcon;
        }

        if((mask & 16) != 0) {
            taskIntro = bean.taskIntro;
        }

        if((mask & 32) != 0) {
            taskImg = bean.taskImg;
        }

        if((mask & 64) != 0) {
            totalReward = bean.totalReward;
        }

        if((mask & 128) != 0) {
            gainedReward = bean.gainedReward;
        }

        if((mask & 256) != 0) {
            nextReward = bean.nextReward;
        }

        if((mask & 512) != 0) {
            finishStep = bean.finishStep;
        }

        if((mask & 1024) != 0) {
            finishTime = bean.finishTime;
        }

        if((mask & 2048) != 0) {
            awardDes = bean.awardDes;
        }

        if((mask & 4096) != 0) {
            taskType = bean.taskType;
        }

        if((mask & 8192) != 0) {
            taskId = bean.taskId;
        }

        if((mask & 16384) != 0) {
            linkType = bean.linkType;
        }

        if((mask & 32768) != 0) {
            taskList = bean.taskList;
        }

        return bean.copy(offerId, packageName, taskName, taskIcon, taskIntro, taskImg, totalReward, gainedReward, nextReward, finishStep, finishTime, awardDes, taskType, taskId, linkType, taskList);
    }

    /**
     * Mask bit 1 replaces count with 3, so callers can get the first three matching steps without
     * passing a count.
     */
    public static List getFirstTasks(OnGoingBean bean, int count, int mask, Object marker) {
        if((mask & 1) != 0) {
            count = 3;
        }

        return bean.getFirstTasks(count);
    }

    public final int getGainedRewardValue() {
        return this.gainedReward;
    }


    public final int getNextRewardValue() {
        return this.nextReward;
    }

    @NotNull
    public final String getAwardDesValue() {
        return this.awardDes;
    }


    public final boolean isSelected() {
        return this.selected;
    }


    /**
     * Returns the first item, in list order, whose step value equals finishStep + 1, or null when
     * the list is empty or nothing matches. With finishStep 2 and steps 1, 2, 3 it returns the
     * step-3 item; with finishStep 3 it returns null.
     */
    @Nullable
    public final TaskItemBean findCurrentTask() {
        int size = this.taskList.size();
        if(size == 0) {
            return null;
        } else {
            Iterator<TaskItemBean> iterator = this.taskList.iterator();

            TaskItemBean current;
            TaskItemBean found;
            // found is reset to null once the iterator runs out, so a list without the wanted step
            // yields null rather than its last item.
            do {
                if(!iterator.hasNext()) {
                    found = null;
                    break;
                }

                TaskItemBean next = iterator.next();
                current = next;
                found = next;
            } while(getNextStepIndex() != current.getStepValue());

            return found;
        }
    }

    public final int getFinishStep() {
        return this.finishStep;
    }

    public final int getFinishStepValue() {
        return this.finishStep;
    }

    public final int getFinishTime() {
        return this.finishTime;
    }

    public final int getFinishTimeValue() {
        return this.finishTime;
    }

    public final int getGainedReward() {
        return this.gainedReward;
    }

    public final int getLinkType() {
        return this.linkType;
    }

    public final int getLinkTypeValue() {
        return this.linkType;
    }

    public final int getNextReward() {
        return this.nextReward;
    }

    public final int getOfferId() {
        return this.offerId;
    }

    public final int getOfferIdValue() {
        return this.offerId;
    }

    /**
     * The taskList reference is passed on as is, so unless a new list is given, the copy and the
     * source share one list object and changes to it show in both.
     */
    @NotNull
    public final OnGoingBean copy(int offerId, @NotNull String packageName, @NotNull String taskName, @NotNull String taskIcon,
                                  @NotNull String taskIntro, @NotNull String taskImg, int totalReward, int gainedReward,
                                  int nextReward, int finishStep, int finishTime, @NotNull String awardDes, int taskType,
                                  @NotNull String taskId, int linkType, @NotNull List<TaskItemBean> taskList) {
        return new OnGoingBean(offerId, packageName, taskName, taskIcon, taskIntro, taskImg, totalReward, gainedReward, nextReward, finishStep, finishTime, awardDes, taskType, taskId, linkType, taskList);
    }

    /**
     * Collects, in list order, up to count items whose step value is at least finishStep, so the
     * finished step itself is included. With finishStep 2, steps 1 to 5 and count 3, the result is
     * steps 2, 3 and 4; a count of 0 or less gives an empty list. Each call returns a new list.
     */
    public final List<TaskItemBean> getFirstTasks(int count) {
        List<TaskItemBean> tasks = new ArrayList<>();

        for (TaskItemBean taskItem : taskList) {
            if (taskItem.getStepValue() >= finishStep && tasks.size() < count) {
                tasks.add(taskItem);
            }
        }

        return tasks;
    }

    @NotNull
    public final String getAwardDes() {
        return this.awardDes;
    }

    /**
     * The setters change fields that equals and hashCode read, so a bean changed while it is a key
     * in a hash-based collection can no longer be found there.
     */
    public final void setAwardDes(@NotNull String awardDes) {
        this.awardDes = awardDes;
    }

    public final void setTaskList(@NotNull List<TaskItemBean> taskList) {
        this.taskList = taskList;
    }

    @NotNull
    public final String getPackageName() {
        return this.packageName;
    }

    @NotNull
    public final String getPackageNameValue() {
        return this.packageName;
    }

    public final void setFinishStep(int finishStep) {
        this.finishStep = finishStep;
    }

    public final void setPackageName(@NotNull String packageName) {
        this.packageName = packageName;
    }

    @NotNull
    public final String getTaskIcon() {
        return this.taskIcon;
    }

    @NotNull
    public final String getTaskIconValue() {
        return this.taskIcon;
    }

    public final void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public final void setTaskIcon(@NotNull String taskIcon) {
        this.taskIcon = taskIcon;
    }

    @NotNull
    public final String getTaskId() {
        return this.taskId;
    }

    @NotNull
    public final String getTaskIdValue() {
        return this.taskId;
    }

    public final void setGainedReward(int gainedReward) {
        this.gainedReward = gainedReward;
    }

    public final void setTaskId(@NotNull String taskId) {
        this.taskId = taskId;
    }

    @NotNull
    public final String getTaskImg() {
        return this.taskImg;
    }

    @NotNull
    public final String getTaskImgValue() {
        return this.taskImg;
    }

    public final void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public final void setTaskImg(@NotNull String taskImg) {
        this.taskImg = taskImg;
    }

    public String toString() {
        return "OnGoingBean(offerId=" + this.offerId + ", packageName=" + this.packageName + ", taskName=" + this.taskName + ", taskIcon=" + this.taskIcon + ", taskIntro=" + this.taskIntro + ", taskImg=" + this.taskImg + ", totalReward=" + this.totalReward + ", gainedReward=" + this.gainedReward + ", nextReward=" + this.nextReward + ", finishStep=" + this.finishStep + ", finishTime=" + this.finishTime + ", awardDes=" + this.awardDes + ", taskType=" + this.taskType + ", taskId=" + this.taskId + ", linkType=" + this.linkType + ", taskList=" + this.taskList + ")";
    }

    /**
     * Folds the sixteen constructor fields in declaration order with the factor 31. selected is
     * left out, so beans that differ only in selection hash alike and compare equal.
     */
    public int hashCode() {
        int result = this.offerId;
        result = result * 31 + this.packageName.hashCode();
        result = result * 31 + this.taskName.hashCode();
        result = result * 31 + this.taskIcon.hashCode();
        result = result * 31 + this.taskIntro.hashCode();
        result = result * 31 + this.taskImg.hashCode();
        result = result * 31 + this.totalReward;
        result = result * 31 + this.gainedReward;
        result = result * 31 + this.nextReward;
        result = result * 31 + this.finishStep;
        result = result * 31 + this.finishTime;
        result = result * 31 + this.awardDes.hashCode();
        result = result * 31 + this.taskType;
        result = result * 31 + this.taskId.hashCode();
        result = result * 31 + this.linkType;
        result = result * 31 + this.taskList.hashCode();
        return result;
    }

    /**
     * Compares fields in the same order as hashCode and returns false at the first difference.
     * Intrinsics.areEqual gives a null-tolerant equals for the reference fields, and the List
     * implementation decides list equality.
     */
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(!(other instanceof OnGoingBean)) {
                return false;
            } else {
                OnGoingBean bean = (OnGoingBean) other;
                if(this.offerId != bean.offerId) {
                    return false;
                } else if(!Intrinsics.areEqual(this.packageName, bean.packageName)) {
                    return false;
                } else if(!Intrinsics.areEqual(this.taskName, bean.taskName)) {
                    return false;
                } else if(!Intrinsics.areEqual(this.taskIcon, bean.taskIcon)) {
                    return false;
                } else if(!Intrinsics.areEqual(this.taskIntro, bean.taskIntro)) {
                    return false;
                } else if(!Intrinsics.areEqual(this.taskImg, bean.taskImg)) {
                    return false;
                } else if(this.totalReward != bean.totalReward) {
                    return false;
                } else if(this.gainedReward != bean.gainedReward) {
                    return false;
                } else if(this.nextReward != bean.nextReward) {
                    return false;
                } else if(this.finishStep != bean.finishStep) {
                    return false;
                } else if(this.finishTime != bean.finishTime) {
                    return false;
                } else if(!Intrinsics.areEqual(this.awardDes, bean.awardDes)) {
                    return false;
                } else if(this.taskType != bean.taskType) {
                    return false;
                } else if(!Intrinsics.areEqual(this.taskId, bean.taskId)) {
                    return false;
                } else if(this.linkType != bean.linkType) {
                    return false;
                } else if(!Intrinsics.areEqual(this.taskList, bean.taskList)) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
    }

    @NotNull
    public final String getTaskIntro() {
        return this.taskIntro;
    }

    @NotNull
    public final String getTaskIntroValue() {
        return this.taskIntro;
    }

    public final void setNextReward(int nextReward) {
        this.nextReward = nextReward;
    }

    public final void setTaskIntro(@NotNull String taskIntro) {
        this.taskIntro = taskIntro;
    }

    @NotNull
    public final List<TaskItemBean> getTaskList() {
        return this.taskList;
    }

    @NotNull
    public final List<TaskItemBean> getTaskListValue() {
        return this.taskList;
    }

    public final void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public final void setTaskName(@NotNull String taskName) {
        this.taskName = taskName;
    }

    @NotNull
    public final String getTaskName() {
        return this.taskName;
    }

    @NotNull
    public final String getTaskNameValue() {
        return this.taskName;
    }

    public final void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public final int getTaskType() {
        return this.taskType;
    }

    public final int getTaskTypeValue() {
        return this.taskType;
    }

    public final void setTotalReward(int totalReward) {
        this.totalReward = totalReward;
    }

    public final int getTotalReward() {
        return this.totalReward;
    }

    public final int getTotalRewardValue() {
        return this.totalReward;
    }

    // Sum of the durations (in minutes, converted to milliseconds) of all steps up to the finished one
    public final long getAccumulatedTime() {
        long finishTime = 0;

        for (TaskItemBean taskItem : taskList) {
            // The finished step itself is counted: with finishStep 2 and steps 1, 2, 3 of 5, 10
            // and 20 minutes, the result is (5 + 10) × 60 000 = 900 000 ms.
            if (taskItem.getStepValue() <= finishStep) {
                finishTime += taskItem.getProcessValue() * 60 * 1000;
            }
        }

        return finishTime;
    }

    /**
     * Returns the flag after flipping it, so the caller has the new state without calling
     * isSelected.
     */
    public final boolean toggleSelected() {
        selected = !selected;
        return selected;
    }

    /**
     * Holder for the JSON factory. Its public constructor takes a marker and delegates to the
     * private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultMarker) {
            this();
        }

        @Nullable
        public final OnGoingBean parseFromJson(final JSONObject jsonItem) {
            if(jsonItem != null) {
                try {
                    OnGoingBean bean = new OnGoingBean();
                    bean.setOfferId(jsonItem.optInt("offer_id"));
                    String packageName = jsonItem.optString("package_name");
                    bean.setPackageName(packageName);
                    String taskName = jsonItem.optString("task_name");
                    bean.setTaskName(taskName);
                    String taskIcon = jsonItem.optString("task_icon");
                    bean.setTaskIcon(taskIcon);
                    String taskIntro = jsonItem.optString("task_introduction");
                    bean.setTaskIntro(taskIntro);
                    String taskImg = jsonItem.optString("task_image_material");
                    bean.setTaskImg(taskImg);
                    bean.setTotalReward(jsonItem.optInt("total_reward"));
                    bean.setGainedReward(jsonItem.optInt("my_reward"));
                    bean.setNextReward(jsonItem.optInt("next_step_reward"));
                    // finish_step must be set before task_award is read, because each item parser
                    // receives bean.getFinishStep(); moving this after the loop would hand every
                    // item 0.
                    bean.setFinishStep(jsonItem.optInt("finish_step"));
                    bean.setFinishTime(jsonItem.optInt("f_time"));
                    String awardDes = jsonItem.optString("award_des");
                    bean.setAwardDes(awardDes);
                    bean.setTaskType(jsonItem.optInt("task_type"));
                    String taskId = jsonItem.optString("task_id");
                    bean.setTaskId(taskId);
                    bean.setLinkType(jsonItem.optInt("link_type"));
                    // A missing or non-array task_award leaves the list empty. Entries whose parse
                    // returns null are skipped, so the list can be shorter than the array.
                    JSONArray taskArray = jsonItem.optJSONArray("task_award");
                    if(taskArray != null) {
                        int index = 0;
                        for(int length = taskArray.length(); index < length; ++index) {
                            TaskItemBean.Companion taskCompanion = TaskItemBean.Companion;
                            JSONObject jsonObject = taskArray.optJSONObject(index);
                            TaskItemBean taskItem = taskCompanion.parseFromJson(jsonObject, bean.getFinishStep());
                            if(taskItem != null) {
                                bean.getTaskList().add(taskItem);
                            }
                        }
                    }

                    return bean;
                } catch (Exception e) {
                }
            }

            return null;
        }
    }
}
