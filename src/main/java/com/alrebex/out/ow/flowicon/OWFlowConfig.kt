package com.alrebex.out.ow.flowicon

import com.alrebex.AppContext
import com.alrebex.rcommonlib.ext.dipToPx

/**
 * How an OW flow icon is shown: its size in pixels, its place on the activity (absolute pixels or percent of the
 * screen), whether it follows the status bar and can be dragged, and who hears its events.
 */
class OWFlowConfig private constructor() {
    var width = 0
    var height = 0
    var dragEnable = true
    var immersionStatusBar = false
    var flowEventListener: RXOWFlowIconEventListener? = null
    var customAbsoluteLocation = false
    var absoluteLocation: Pair<Int, Int> = 0 to 0
    var customPercentLocation = false
    var percentLocation: Pair<Int, Int> = 0 to 0

    class Builder {
        private val config = OWFlowConfig().apply {
            val context = AppContext.getInstance().context
            width = context.dipToPx(60f)
            height = context.dipToPx(60f)
        }

        fun setSize(width: Int, height: Int) = apply { config.width = width; config.height = height }

        fun setDragEnable(dragEnable: Boolean) = apply { config.dragEnable = dragEnable }

        fun setImmersionStatusBar(immersion: Boolean) = apply { config.immersionStatusBar = immersion }

        fun setOWFlowEventListener(listener: RXOWFlowIconEventListener?) = apply { config.flowEventListener = listener }

        fun setLocation(x: Int, y: Int) = apply {
            config.absoluteLocation = x to y
            config.customAbsoluteLocation = true
        }

        fun setPercentLocation(xPercent: Int, yPercent: Int) = apply {
            config.percentLocation = xPercent to yPercent
            config.customPercentLocation = true
        }

        fun build() = config
    }
}
