/*
 * Wraps the trace library setup so that a failure or a missing library is logged instead of
 * thrown. init registers a user-id collector and this package's crash sender factory.
 */
package com.alrebex.tools.trace

import android.app.Application
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.trace.RXTrace
import com.alrebex.trace.collector.UserIdCollector
import com.alrebex.trace.config.CoreConfigurationBuilder

object TraceManager {
    fun init(context: Application) {
        try {
            // Catching Throwable also covers class-loading errors when the trace classes are
            // absent.
            val builder = CoreConfigurationBuilder().enable(true).addCollector { UserIdCollector() }
                .addReportSender { CrashReportSender.CrashReportSenderFactory::class.java }
            RXTrace.init(context, builder.build())
        } catch (e: Throwable) {
            RXLogUtil.e("TraceTool#init RXTrace library of this ad type is missing")
        }
    }

    fun setCustomData(key: String, value: String) {
        try {
            RXTrace.setCustomData(key, value)
        } catch (e: Throwable) {
            RXLogUtil.e("TraceTool#setCustomData RXTrace library of this ad type is missing")
        }
    }
}
