/*
 * Reports task steps that have been earned by usage time. For each changed usage record whose
 * current task has run long enough, it sends that step through TaskStepReporter. When the result
 * code is 1, it stores the returned step on the record and passes the record back through
 * ReportCallback.
 */
package com.alrebex.ow.core.usage.loader

import com.alrebex.ow.api.RXWallImpl
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.manager.TaskStepReporter

class UsageReporter {

    interface ReportCallback {
        fun onReportSuccess(usageBean: UsageBean)
    }

    fun reportFinishedTasks(changedUsageList: List<UsageBean>, callBack: ReportCallback) {
        changedUsageList.forEach { changedUsage ->
            val taskItem = changedUsage.getCurrentTaskItem() ?: return@forEach
            val taskStep = taskItem.stepValue
            val requiredProcessTime = taskItem.processValue * 60 * 1000 // to millis

            // The usage time counted since the last finished task must be strictly greater than
            // the task's required minutes. For example, a processValue of 5 needs more than 300000
            // ms, and exactly 300000 ms is not reported.
            if (changedUsage.usageTime - changedUsage.getFinishedTaskTime() > requiredProcessTime) {
                TaskStepReporter.instance.reportTaskStep(
                    RXWallImpl.getInstance().userId,
                    changedUsage.offerId.toString(),
                    taskStep
                ) { code, step, _ ->
                    if (code == 1) {
                        // The step comes from the server's reply rather than the requested
                        // taskStep, so the stored finishedStep follows what the server confirmed.
                        changedUsage.finishedStep = step
                        callBack.onReportSuccess(changedUsage)
                    }
                }
            }
        }
    }
}
