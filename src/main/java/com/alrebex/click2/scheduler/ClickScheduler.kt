/*
 * Routes an ad click to a handler chosen by the ad's click jump type. The jump listener's onStart
 * always runs before any handler does. If the chosen handler throws, the factory's default handler
 * takes over.
 */
package com.alrebex.click2.scheduler

import com.alrebex.click2.ClickException
import com.alrebex.click2.ClickJumpException
import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.handler.ClickHandlerFactory
import com.alrebex.click2.listener.ClickEventListener
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.rcommonlib.utils.RXLogUtil

/**
 * Dispatches an ad click to the handler matching the ad's click jump type and
 * falls back to the default handler when that handler fails.
 */
class ClickScheduler(private val unitId: String) {

    fun click(clickInfo: ClickInfo, jumpListener: ClickJumpListener?, controlEventListener: ClickEventListener?) {
        dispatchClick(clickInfo = clickInfo, jumpListener = jumpListener, controlEventListener = controlEventListener)
    }

    /**
     * Takes the same path as click, but the chosen handler's doClick receives direct = false;
     * neither fallback call passes this flag on.
     */
    fun clickSilently(clickInfo: ClickInfo, jumpListener: ClickJumpListener?, controlEventListener: ClickEventListener?) {
        dispatchClick(false, clickInfo = clickInfo, jumpListener = jumpListener, controlEventListener = controlEventListener)
    }

    private fun dispatchClick(direct: Boolean = true, clickInfo: ClickInfo, jumpListener: ClickJumpListener?, controlEventListener: ClickEventListener?) {
        jumpListener?.onStart(clickInfo)
        val handlerFactory = ClickHandlerFactory(unitId, jumpListener, controlEventListener)
        // adInfo must be non-null; otherwise a NullPointerException is thrown after onStart has
        // already fired.
        val handler = handlerFactory.getHandler(clickInfo.adInfo!!.clickJumpType)
        try {
            handler.doClick(clickInfo, direct)
        } catch (e: ClickJumpException) {
            // A jump failure falls back only to opening the click URL on the default handler.
            RXLogUtil.e("RXClick scheduler handler error $e, use default handler to process jump.")
            handlerFactory.getDefaultHandler().openClickUrl(clickInfo)
        } catch (e: ClickException) {
            // Any other ClickException reruns the whole click on the default handler; exceptions
            // thrown by either fallback reach the caller.
            RXLogUtil.e("RXClick scheduler handler error $e, use default handler to process click.")
            handlerFactory.getDefaultHandler().doClick(clickInfo)
        }
    }
}
