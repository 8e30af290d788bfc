/*
 * Contract for click handlers: doClick performs the click, and openClickUrl opens the target link.
 */
package com.alrebex.click2.handler

import com.alrebex.click2.bean.ClickInfo

interface ClickHandler {

    /**
     * 打开跳转链接
     */
    fun openClickUrl(clickInfo: ClickInfo)

    /**
     * 执行点击，并不代表就会进行跳转
     */
    fun doClick(clickInfo: ClickInfo, needToJump: Boolean = true)
}
