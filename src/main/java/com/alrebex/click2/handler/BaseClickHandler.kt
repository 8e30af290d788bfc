/*
 * Shared click flow for handlers. doClick reports the start, runs the subclass's performClick and
 * reports its outcome. When a jump is wanted and shouldJump agrees, it then calls openClickUrl,
 * which runs performJump and reports that outcome. Both paths use one lazily created
 * ClickErrorInfo built from the ad's clickJumpUrl, so a handler instance passes the same object to
 * every listener callback.
 */
package com.alrebex.click2.handler

import com.alrebex.click2.bean.ClickInfo
import com.alrebex.click2.listener.ClickEventListener
import com.alrebex.click2.listener.ClickJumpListener

abstract class BaseClickHandler(
    private val unitId: String,
    private val listener: ClickJumpListener?,
    private val interactiveListener: ClickEventListener?
) : ClickHandler {

    /**
     * Built once, from the first ClickInfo passed to either method, and reused by every later call
     * on this handler.
     */
    private var clickResult: ClickInfo.ClickErrorInfo?=null

    abstract fun performJump(clickInfo: ClickInfo,clickResult: ClickInfo.ClickErrorInfo, doComplete: (Boolean) -> Unit)

    abstract fun performClick(clickInfo: ClickInfo,clickResult: ClickInfo.ClickErrorInfo,needToJump:Boolean, doComplete: (Boolean) -> Unit)

    override fun openClickUrl(clickInfo: ClickInfo) {
        if(clickResult == null){
            clickResult = ClickInfo.ClickErrorInfo(
                clickInfo.adInfo!!.clickJumpUrl
            )
        }
        // A non-null local copy, so the completion lambda captures a fixed value instead of
        // rereading the nullable field.
        val clickResult = clickResult!!
        performJump(clickInfo,clickResult) { result ->
            if (result) listener?.onJump2TargetSuccess(clickInfo, clickResult)
            else listener?.onJump2TargetFailure(clickInfo, clickResult)
        }
    }
    open fun shouldJump():Boolean = true

    override fun doClick(clickInfo: ClickInfo, needToJump: Boolean) {
        if(clickResult == null){
            clickResult = ClickInfo.ClickErrorInfo(
                clickInfo.adInfo!!.clickJumpUrl
            )
        }

        listener?.onStart(clickInfo)
        val clickResult = clickResult!!
        performClick(clickInfo,clickResult,needToJump) { result ->
            if (result) listener?.onClickJumpSuccess(clickInfo, clickResult)
            else listener?.onClickJumpFailure(clickInfo, clickResult)
            if(needToJump && shouldJump()){
                openClickUrl(clickInfo)
            }
        }
    }

}
