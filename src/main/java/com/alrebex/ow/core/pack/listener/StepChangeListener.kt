/*
 * Callback for a usage record whose step changed; localUpdate defaults to false.
 */
package com.alrebex.ow.core.pack.listener

import com.alrebex.ow.core.bean.UsageBean

interface StepChangeListener {
    fun onStepChanged(usage: UsageBean, localUpdate: Boolean = false)
}
