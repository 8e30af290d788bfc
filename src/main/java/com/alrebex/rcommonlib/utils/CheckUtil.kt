package com.alrebex.rcommonlib.utils

/**
 * Runs a block on a condition; the branches return the condition so that calls can be chained.
 */
object CheckUtil {
    fun runIf(condition: Boolean, block: () -> Unit) {
        if (condition) block()
    }

    fun check(condition: Boolean, block: () -> Unit) = runIf(condition, block)

    fun ifTrue(condition: Boolean, block: () -> Unit): Boolean {
        if (condition) block()
        return condition
    }

    fun ifFalse(condition: Boolean, block: () -> Unit): Boolean {
        if (!condition) block()
        return condition
    }
}
