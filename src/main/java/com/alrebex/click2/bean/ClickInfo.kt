package com.alrebex.click2.bean

import android.content.Context
import com.alrebex.bean.AdInfo

/**
 * An ad click handed to ClickManager: the ad it is for and the context and user agent that open it.
 */
interface ClickInfo {
    val adInfo: AdInfo?
    val otherContent: String
    val applicationContext: Context
    val ua: String

    /** How a click went: the url it led to and, when it failed, why. */
    class ClickErrorInfo(@JvmField var targetUrl: String) {
        @JvmField var errorMessage: String? = null
    }
}
