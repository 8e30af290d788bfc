package com.alrebex.trace.plugins

import com.alrebex.trace.collector.Collector
import com.alrebex.trace.config.CoreConfiguration
import com.alrebex.trace.scheduler.SenderSchedulerFactory
import com.alrebex.trace.sender.ReportSenderFactory
import com.alrebex.trace.startup.StartupProcessor

/**
 * Gives the plugins of one kind that a configuration holds.
 */
interface PluginLoader<T> {
    fun load(config: CoreConfiguration): List<T>
}

class DefaultCollectorPluginLoader : PluginLoader<Collector> {
    override fun load(config: CoreConfiguration): List<Collector> = config.collectors
}

class DefaultSenderSchedulerPluginLoader : PluginLoader<SenderSchedulerFactory> {
    override fun load(config: CoreConfiguration): List<SenderSchedulerFactory> = config.senderSchedulers
}

/** Makes the factories that the configuration names by class, leaving out the disabled ones. */
class DefaultReportSenderPluginLoader : PluginLoader<ReportSenderFactory> {
    override fun load(config: CoreConfiguration): List<ReportSenderFactory> =
        config.reportSenders.map { name ->
            Class.forName(name).getDeclaredConstructor().apply { isAccessible = true }.newInstance() as ReportSenderFactory
        }.filter { it.enabled(config) }
}

class DefaultStartupProcessorPluginLoader : PluginLoader<StartupProcessor> {
    override fun load(config: CoreConfiguration): List<StartupProcessor> = emptyList()
}
