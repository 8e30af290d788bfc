package com.alrebex.trace.reporter

import android.app.Application
import android.os.Build
import com.alrebex.trace.ErrorReporter
import com.alrebex.trace.RXTrace
import com.alrebex.trace.config.CoreConfiguration
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.ConcurrentHashMap
import org.acra.ReportField
import org.acra.builder.ReportBuilder
import org.acra.data.CrashReportData

/**
 * Reports uncaught exceptions: when enabled, it becomes the default handler, builds a report of the crash (stack
 * trace, app and device, custom data, what the configured collectors add) and hands it to the senders that the
 * configuration names, then to the handler that was there before.
 */
class DefaultErrorReporter(
    private val application: Application,
    private val config: CoreConfiguration,
    installDefaultExceptionHandler: Boolean
) : ErrorReporter, Thread.UncaughtExceptionHandler {
    private val customData = ConcurrentHashMap<String, String>()
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        if (config.isEnable && installDefaultExceptionHandler) {
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun setCustomData(key: String, value: String) {
        customData[key] = value
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            val builder = ReportBuilder().uncaughtExceptionThread(thread).exception(throwable).customData(customData)
            val data = CrashReportData()
            data.put(ReportField.STACK_TRACE, StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString())
            data.put(ReportField.PACKAGE_NAME, application.packageName)
            data.put(ReportField.ANDROID_VERSION, Build.VERSION.RELEASE)
            data.put(ReportField.PHONE_MODEL, Build.MODEL)
            data.put(ReportField.BRAND, Build.BRAND)
            data.put(ReportField.USER_CRASH_DATE, System.currentTimeMillis())
            data.put(ReportField.CUSTOM_DATA, org.json.JSONObject(customData as Map<*, *>))
            for (collector in config.collectorPluginLoader.load(config)) {
                collector.collect(application, config, builder, data)
            }
            for (factory in config.reportSenderPluginLoader.load(config)) {
                factory.create(application, config).send(application, data)
            }
        } catch (e: Throwable) {
            RXTrace.log.e(RXTrace.LOG_TAG, "RXTrace failed to report a crash: $e")
        }
        previousHandler?.uncaughtException(thread, throwable)
    }
}
