package com.alrebex.trace.log

import android.util.Log

/**
 * The trace module's log lines.
 */
class Logger {
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
