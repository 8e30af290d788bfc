package com.alrebex.trace.sender

import android.content.Context
import com.alrebex.trace.config.CoreConfiguration
import org.acra.sender.ReportSender

/**
 * Makes the sender of crash reports that a configuration names by this factory's class.
 */
interface ReportSenderFactory {
    fun create(context: Context, config: CoreConfiguration): ReportSender

    fun enabled(configuration: CoreConfiguration): Boolean = true
}
