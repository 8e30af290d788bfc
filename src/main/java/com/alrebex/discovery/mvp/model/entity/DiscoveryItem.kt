/*
 * Holds one discovery campaign read from JSON. fillWith overwrites every field from the object's
 * keys and rebuilds taskList from the task_award array through TaskItemBean.parseFromJson.
 * getTopTasks then exposes at most three of those tasks.
 */
package com.alrebex.discovery.mvp.model.entity

import org.json.JSONObject

data class DiscoveryItem(
        var campaignId: String = "",
        var title: String = "",
        var body: String = "",
        var packageName: String = "",
        var iconUrl: String = "",
        var imageUrl: String = "",
        var impressionUrl: String = "",
        var clickUrl: String = "",
        var noticeUrl: String = "",
        var cta: String = "",
        var linkType: Int = 2,
        var taskId: String = "",
        var totalReward: Int = 0,
        var taskStepDesc: String = "",
        var taskType: Int = 1,
        var price: Double = 0.0,
        var taskList: MutableList<TaskItemBean> = arrayListOf()
) {
    // At most the first three tasks; an empty list when there are none.
    fun getTopTasks(): List<TaskItemBean> {
        return when {
            // For five tasks this returns a view of indices 0 to 2 that is backed by taskList. For
            // two tasks it returns taskList itself, so later changes to taskList show through
            // either way.
            taskList.size > 0 -> if (taskList.size < 3) taskList else taskList.subList(0, 3)
            else -> arrayListOf()
        }
    }

    fun fillWith(json: JSONObject) {
        campaignId = json.optString("id")
        title = json.optString("title")
        body = json.optString("body")
        packageName = json.optString("package_name")
        iconUrl = json.optString("icon")
        imageUrl = json.optString("image")
        impressionUrl = json.optString("impression_url")
        clickUrl = json.optString("click_url")
        noticeUrl = json.optString("notice_url")
        cta = json.optString("cta") ?: ""
        // optInt gives 0 for a missing key, so linkType and taskType become 0 rather than their
        // defaults of 2 and 1.
        linkType = json.optInt("link_type")
        totalReward = json.optInt("total_reward")
        taskStepDesc = json.optString("award_des")
        taskType = json.optInt("task_type")
        price = json.optDouble("price", 0.0)
        // Replaced before parsing so that refilling the same item does not append to its earlier
        // tasks.
        taskList = arrayListOf()

        json.optJSONArray("task_award")?.let {
            for (i in 0 until it.length()) {
                // No currentStep is passed, so it defaults to -1 and only a task with a negative
                // sid comes out completed.
                TaskItemBean.parseFromJson(it.optJSONObject(i))?.let { taskItem ->
                    taskList.add(taskItem)
                }
            }
        }
    }
}
