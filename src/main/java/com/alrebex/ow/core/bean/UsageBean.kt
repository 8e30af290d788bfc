/*
 * Holds one ow_usage row per offer: the app package, its usage time, how many steps are finished,
 * and the step list kept as a JSON array string. Every step query re-parses taskListString through
 * getTaskList, so changes to the string show on the next call, and taskListToJson builds that
 * string from TaskItemBean objects.
 */
package com.alrebex.ow.core.bean

import com.alrebex.discovery.mvp.model.entity.TaskItemBean
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import org.json.JSONArray

@Entity(tableName = "ow_usage")
data class UsageBean(
    @ColumnInfo(name = "package_name")
    var packageName : String,
    @ColumnInfo(name = "icon")
    var iconUrl : String,
    @ColumnInfo(name = "usage_time")
    var usageTime : Long,
    @PrimaryKey
    @ColumnInfo(name = "offer_id")
    var offerId : Int,
    @ColumnInfo(name = "finished_step")
    var finishedStep : Int, //当前已完成步骤
    @ColumnInfo(name = "taskList")
    var taskListString : String

) {
    /**
     * These two are not constructor parameters, so the data class's copy, equals and hashCode
     * ignore them; timeStamp is taken when the object is created.
     */
    var usageStatus : UsageStatus = UsageStatus.BACKGROUND
    var timeStamp = System.currentTimeMillis()

    constructor() : this("", "", 0, 0, 0, "")

    companion object {

        fun taskListToJson(list : List<TaskItemBean>) : String {
            val jsonArray = JSONArray()
            list.forEach {
                jsonArray.put(it.toJson())
            }
            return jsonArray.toString()
        }
    }


    /**
     * The current step is the one after the last finished one, e.g. finishedStep 2 finds stepValue
     * 3; null once no such step is in the list.
     */
    fun getCurrentTaskItem() : TaskItemBean? {
        return getTaskList().find {
            it.stepValue == finishedStep + 1
        }
    }

    /**
     * Counts processValue as minutes for every step up to finishedStep, e.g. finished steps of 5
     * and 10 give 15 * 60 000 = 900 000 ms.
     */
    fun getFinishedTaskTime() : Long {
        var totalTime = 0L
        getTaskList().forEach {
            if (it.stepValue <= finishedStep) {
                totalTime += it.processValue * 60 * 1000
            }
        }

        return totalTime
    }

    fun getTaskBeanByStep(step : Int) : TaskItemBean? {
        return getTaskList().find {
            it.stepValue == step
        }
    }

    /**
     * Items that parseFromJson rejects are skipped, and a parse error keeps whatever was added
     * before it, so callers get a possibly shorter list, never an exception.
     */
    fun getTaskList() : List<TaskItemBean> {
        val taskList = mutableListOf<TaskItemBean>()
        try {
            val taskJson = JSONArray(taskListString)
            for (i in 0 until taskJson.length()) {
                val taskObject = taskJson.optJSONObject(i)
                val bean = TaskItemBean.parseFromJson(taskObject)
                if (bean != null) {
                    taskList.add(bean)
                }
            }
        } catch (e : Exception) {}
        return taskList
    }
}
