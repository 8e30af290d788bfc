/*
 * Holds the process-wide error reporter for crash tracing. init creates it once. Later calls log
 * and return, so the first configuration stays in force. setCustomData forwards only after init
 * has run.
 */
package com.alrebex.trace

import android.app.Application
import com.alrebex.trace.config.CoreConfiguration
import com.alrebex.trace.log.Logger
import com.alrebex.trace.reporter.DefaultErrorReporter

object RXTrace {
    @JvmField
    var DEV_LOGGING: Boolean = false

    @JvmField
    val LOG_TAG: String = "RXTrace"

    @JvmField
    var log: Logger = Logger()

    private var errorReporter: ErrorReporter? = null

    @JvmStatic
    fun getErrorReporter(): ErrorReporter? = errorReporter

    @JvmStatic
    @JvmOverloads
    fun init(
        application: Application,
        config: CoreConfiguration,
        initializeDefaultExceptionHandler: Boolean = true
    ) {
        if (isInitialised()) {
            log.e(
                LOG_TAG,
                "RXTrace#init called more than once. This might have unexpected side effects. Doing this outside of tests is discouraged."
            )
            return
        }
        log.info(LOG_TAG, "RXTrace is ${if (config.isEnable) "enabled" else "disabled"} for ${application.packageName}, initializing...")
        errorReporter = DefaultErrorReporter(application, config, initializeDefaultExceptionHandler)
    }

    /**
     * Being initialised means the reporter is a DefaultErrorReporter; any other reporter, or none,
     * counts as not initialised.
     */
    fun isInitialised(): Boolean = errorReporter is DefaultErrorReporter

    fun setCustomData(key: String, value: String) {
        // Calls made before init are logged and dropped, not queued.
        if (!isInitialised()) {
            log.e(LOG_TAG, "RXTrace#init has no called.")
            return
        }
        errorReporter?.setCustomData(key, value)
    }
}
