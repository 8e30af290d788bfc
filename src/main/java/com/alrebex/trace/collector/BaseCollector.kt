package com.alrebex.trace.collector

import android.content.Context
import com.alrebex.trace.config.CoreConfiguration
import org.acra.ReportField
import org.acra.builder.ReportBuilder
import org.acra.data.CrashReportData

/**
 * A collector of the given report fields: collects each of them in turn.
 */
abstract class BaseCollector(private vararg val reportFields: ReportField) : Collector {
    override fun collect(context: Context, config: CoreConfiguration, reportBuilder: ReportBuilder, crashReportData: CrashReportData) {
        for (reportField in reportFields) collect(reportField, context, config, reportBuilder, crashReportData)
    }

    abstract fun collect(reportField: ReportField, context: Context, config: CoreConfiguration, reportBuilder: ReportBuilder, target: CrashReportData)
}
