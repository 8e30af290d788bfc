package com.alrebex.discovery.mvp.model.entity

import org.json.JSONObject

data class TaskItemBean(
        var step: Int = 0,
        var process: Int = 0,
        var reward: Int = 0,
        private var type: Int = 0,
        private var hasCompleted: Boolean = false
) {
    fun getType() = type

    fun isCompleted() = hasCompleted

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("sid", step)
            put("val", process)
            put("rw", reward)
            put("type", type)
        }
    }

    companion object {
        // A step counts as completed when it is not past currentStep.
        fun parseFromJson(jsonObject: JSONObject, currentStep: Int = -1): TaskItemBean? {
            return try {
                TaskItemBean().apply {
                    step = jsonObject.optInt("sid")
                    process = jsonObject.optInt("val")
                    reward = jsonObject.optInt("rw")
                    type = jsonObject.optInt("type")
                    hasCompleted = step <= currentStep
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
