package com.alrebex.trace

/**
 * Takes the custom data that goes with each crash report.
 */
interface ErrorReporter {
    fun setCustomData(key: String, value: String)
}
