package com.alrebex.out.flowicon

import com.alrebex.AppContext
import com.alrebex.out.RXGameListener
import com.alrebex.rcommonlib.ext.dipToPx

/**
 * How a flow icon is shown: its size in pixels, its place on the activity (absolute pixels or percent of the
 * screen), whether it follows the status bar and can be dragged, who hears its events, and what a click after the
 * first one does (the idle callback).
 */
class FlowConfig private constructor() {
    var width = 0
    var height = 0
    var dragEnable = true
    var immersionStatusBar = false
    var flowEventListener: RXFlowIconEventListener? = null
    var gameListener: RXGameListener? = null
    var flowIdelCallback: FlowIdelCallback? = null
    var customAbsoluteLocation = false
    var absoluteLocation: Pair<Int, Int> = 0 to 0
    var customPercentLocation = false
    var percentLocation: Pair<Int, Int> = 0 to 0

    /** Called for the clicks on an icon whose click was already reported. */
    interface FlowIdelCallback {
        fun idelHandler()
    }

    class Builder {
        private val config = FlowConfig().apply {
            val context = AppContext.getInstance().context
            width = context.dipToPx(60f)
            height = context.dipToPx(60f)
        }

        fun setSize(width: Int, height: Int) = apply { config.width = width; config.height = height }

        fun setDragEnable(dragEnable: Boolean) = apply { config.dragEnable = dragEnable }

        fun setImmersionStatusBar(immersion: Boolean) = apply { config.immersionStatusBar = immersion }

        fun setFlowEventListener(listener: RXFlowIconEventListener?) = apply { config.flowEventListener = listener }

        fun setRXGameListener(listener: RXGameListener?) = apply { config.gameListener = listener }

        fun setFlowIdelCallback(callback: FlowIdelCallback?) = apply { config.flowIdelCallback = callback }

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
