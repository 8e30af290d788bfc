/*
 * Sends each crash report to an analytics endpoint as a single POST. send turns the report into a
 * JSON array with one entry (key RX_CRASH, value the report as a string). It passes that array
 * with the context and report to ReportDataBuilder, then runs the request. The nested factory
 * builds the sender from the configuration, and the trace setup registers the factory by class.
 */
package com.alrebex.tools.trace

import android.content.Context
import android.os.Bundle
import com.alrebex.rcommonlib.nohttp.NoHttpHelper
import com.alrebex.rcommonlib.nohttp.RequestMethod
import com.alrebex.rcommonlib.nohttp.rest.RestExecutor
import com.alrebex.rcommonlib.nohttp.rest.RestRequest
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.trace.config.CoreConfiguration
import org.acra.data.CrashReportData
import org.acra.sender.ReportSender
import com.alrebex.trace.sender.ReportSenderFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CrashReportSender(private val context: Context, private val config: CoreConfiguration) :
    ReportSender {

    override fun send(context: Context, errorContent: CrashReportData) {
        super.send(context, errorContent)
        // The HTTP helper is initialized on every send, so sending does not depend on earlier
        // setup in the crashing process.
        NoHttpHelper.initialize(context)
        val request = RestRequest("https://sdk-stat.example/sdk_analytics", RequestMethod.POST)
        val report = buildReportArray(errorContent)
        // If JSON parsing failed, the array is empty ("[]") and the request is still sent.
        request.setPostData(ReportDataBuilder.build(context, errorContent, report.toString()))
        RestExecutor.execute(request)
    }

    /**
     * The Bundle overload only delegates to the interface default and posts nothing.
     */
    override fun send(context: Context, data: CrashReportData, bundle: Bundle) {
        super.send(context, data, bundle)
    }

    private fun buildReportArray(errorContent: CrashReportData): JSONArray {
        val report = JSONArray()
        try {
            val reportObj = JSONObject(errorContent.toJSON())
            report.put(wrapReportObject(reportObj))
        } catch (e: JSONException) {
            RXLogUtil.e("RXTrace create buried report message error cause by $e")
        }
        return report
    }

    private fun wrapReportObject(report: JSONObject?): JSONObject {
        val reportObj = JSONObject()
        reportObj.put("key", RX_CRASH)
        if (report != null) {
            // The value is the report serialized as a string, not a nested object, so the receiver
            // must parse it a second time.
            reportObj.put("value", JSONObject(report.toString()).toString())
        }
        return reportObj
    }

    internal class CrashReportSenderFactory : ReportSenderFactory {
        override fun create(context: Context, config: CoreConfiguration): ReportSender {
            return CrashReportSender(context, config)
        }

        override fun enabled(configuration: CoreConfiguration): Boolean {
            return super.enabled(configuration)
        }
    }

    companion object {
        private const val RX_CRASH = "RX_CRASH"
    }
}
