/*
 * Holds one reward step of a task and maps it to and from JSON under the keys sid, val, rw and
 * type. Completion is not written to JSON; parseFromJson derives it from currentStep.
 */
package com.alrebex.discovery.mvp.model.entity

import org.json.JSONObject

data class TaskItemBean(
        var stepValue: Int = 0,
        var processValue: Int = 0,
        var rewardValue: Int = 0,
        private var type: Int = 0,
        private var hasCompleted: Boolean = false
) {
    fun getType() = type

    fun isCompleted() = hasCompleted

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("sid", stepValue)
            put("val", processValue)
            put("rw", rewardValue)
            put("type", type)
        }
    }

    companion object {
        // A step counts as completed when it is not past currentStep.
        fun parseFromJson(jsonObject: JSONObject, currentStep: Int = -1): TaskItemBean? {
            return try {
                TaskItemBean().apply {
                    stepValue = jsonObject.optInt("sid")
                    processValue = jsonObject.optInt("val")
                    rewardValue = jsonObject.optInt("rw")
                    type = jsonObject.optInt("type")
                    // With currentStep 2, sid 2 is completed and sid 3 is not.
                    hasCompleted = stepValue <= currentStep
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
