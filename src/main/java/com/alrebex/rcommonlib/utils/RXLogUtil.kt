package com.alrebex.rcommonlib.utils

import android.util.Log

object RXLogUtil {
    private const val logTag = "Roulax_SDK"
    
    fun e(msg: Any?, tag: String = "") {
        Log.e(logTag+tag, msg.toString())
    }

    fun d(msg: Any?, tag: String = "") {
        // Debug output is disabled; the message is only converted to a string.
        msg.toString()
    }
}
