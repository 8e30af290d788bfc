package com.alrebex.trace.collector

import android.content.Context
import com.alrebex.trace.config.CoreConfiguration
import org.acra.builder.ReportBuilder
import org.acra.data.CrashReportData

/**
 * Adds its fields to a crash report.
 */
interface Collector {
    fun collect(context: Context, config: CoreConfiguration, reportBuilder: ReportBuilder, crashReportData: CrashReportData)
}
