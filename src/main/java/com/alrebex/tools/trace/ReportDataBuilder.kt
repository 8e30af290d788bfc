package com.alrebex.tools.trace

import android.content.Context
import com.alrebex.tools.RequestParamsBuilder
import java.net.URLEncoder
import org.acra.data.CrashReportData

/**
 * The form body of a crash report: the analytics parameters with the report as their message.
 */
object ReportDataBuilder {
    fun build(context: Context, data: CrashReportData, message: String): String =
        RequestParamsBuilder.buildErrorParams(message).entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value?.toString() ?: "", "UTF-8")
        }
}
