/*
 * Routes a click on an ad to a ClickScheduler for this unit, either through its click path or its
 * clickSilently path, and drops any click whose ClickInfo has no ad info.
 */
package com.alrebex.click2

import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickEventListener
import com.alrebex.click2.listener.ClickJumpListener
import com.alrebex.click2.scheduler.ClickScheduler
import com.alrebex.rcommonlib.utils.RXLogUtil

class ClickManager(private val unitId: String) {

    /**
     * One scheduler per manager, built with the same unit id, so every click this manager accepts
     * goes through it.
     */
    private val scheduler = ClickScheduler(unitId)



    fun handleClick(clickInfo: ClickInfo, listener: ClickJumpListener?, clickListener: ClickEventListener? = null) {
        // Dispatch it to the scheduler
        if(clickInfo.adInfo==null){
            RXLogUtil.e("RXClick ad info is null.This will invalidate click handling")
            return
        }

        scheduler.click(clickInfo, listener,clickListener)

    }

    fun handleClickDirect(clickInfo: ClickInfo,listener: ClickJumpListener?, clickListener: ClickEventListener? = null) {
        // Dispatch it to the scheduler
        if(clickInfo.adInfo==null){
            RXLogUtil.e("RXClick ad info is null.This will invalidate click handling")
            return
        }
        scheduler.clickSilently(clickInfo,listener,clickListener)

    }


}
