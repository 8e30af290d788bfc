/*
 * Stores a task the user has acted on as one row of rx_ow_unaction, keyed by campaign id.
 * parseFromDiscoveryItem copies a discovery item's fields and stamps the click time. The nested
 * step list is kept as a JSON array string: taskListToJson writes that string, taskJsonToList
 * reads it back, and getTaskBeanByStep searches the result.
 */
package com.alrebex.ow.core.bean

import com.alrebex.discovery.mvp.model.entity.DiscoveryItem
import com.alrebex.discovery.mvp.model.entity.TaskItemBean
import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo
import com.alrebex.rcommonlib.freeza.annotation.Entity
import com.alrebex.rcommonlib.freeza.annotation.PrimaryKey
import org.json.JSONArray

/**
 * @Description 用户点击任务后记录任务信息
 */
@Entity(tableName = "rx_ow_unaction")
data class UnActionTask(
    @PrimaryKey
    @ColumnInfo(name = "campaign_id")
    var campaignId: String = "",
    @ColumnInfo(name = "title")
    var title: String = "",
    @ColumnInfo(name = "body")
    var body: String = "",
    @ColumnInfo(name = "package_name")
    var packageName:String = "",
    @ColumnInfo(name = "icon")
    var iconUrl: String = "",
    @ColumnInfo(name = "image")
    var imageUrl: String = "",
    @ColumnInfo(name = "impression_url")
    var impressionUrl: String = "",
    @ColumnInfo(name = "click_url")
    var clickUrl: String = "",
    @ColumnInfo(name = "notice_url")
    var noticeUrl: String = "",
    @ColumnInfo(name = "cta")
    var cta: String = "",
    @ColumnInfo(name = "total_reward")
    var totalReward: Int = 0,
    @ColumnInfo(name = "task_step_desc")
    var taskStepDesc: String = "",
    @ColumnInfo(name = "task_type")
    var taskType: Int = 1,
    @ColumnInfo(name = "click_time")
    var clickTime:Long = 0,
    @ColumnInfo(name = "task_list")
    var taskListString: String = "[]"
) {
    /**
     * Sets every column to an empty or zero value and the task list to an empty JSON array, so
     * taskJsonToList on a fresh instance yields an empty list.
     */
    constructor() : this("", "", "", "", "", "", "", "", "", "", 0, "", 0, 0L, "[]")

    /**
     * Re-parses the stored JSON on each call and returns the first entry whose stepValue matches,
     * or null when none matches or the string fails to parse.
     */
    fun getTaskBeanByStep(step: Int):TaskItemBean? {
        taskJsonToList().forEach {
            if(it.stepValue == step ) {
                return it
            }
        }
        return null
    }
    fun parseFromDiscoveryItem(discoveryItem: DiscoveryItem): UnActionTask {
        this.campaignId = discoveryItem.campaignId
        this.title = discoveryItem.title
        this.body = discoveryItem.body
        this.packageName = discoveryItem.packageName
        this.iconUrl = discoveryItem.iconUrl
        this.imageUrl = discoveryItem.imageUrl
        this.impressionUrl = discoveryItem.impressionUrl
        this.clickUrl = discoveryItem.clickUrl
        this.noticeUrl = discoveryItem.noticeUrl
        this.cta = discoveryItem.cta
        this.totalReward = discoveryItem.totalReward
        this.taskStepDesc = discoveryItem.taskStepDesc
        this.taskType = discoveryItem.taskType
        // Records the moment of copying, not a time carried by the discovery item.
        this.clickTime = System.currentTimeMillis()
        this.taskListString = taskListToJson(discoveryItem.taskList)
        return this
    }
    fun taskJsonToList(): List<TaskItemBean> {
        val taskList = mutableListOf<TaskItemBean>()
        try {
            val jsonArray = JSONArray(this.taskListString)
            for (index in 0 until jsonArray.length()) {
                TaskItemBean.parseFromJson(jsonArray.optJSONObject(index))?.let {
                    taskList.add(it)
                }
            }
        } catch (e: Exception) {}
        return taskList
    }

    fun taskListToJson(list: List<TaskItemBean>): String {
        // An empty list gives "[]", the same as the column default.
        return JSONArray().apply {
            list.forEach {
                put(it.toJson())
            }
        }.toString()
    }

}
