/*
 * Collects SDK settings into a single CoreConfiguration that every setter mutates before returning
 * the builder, so calls can be chained. Collector and scheduler suppliers are invoked right away,
 * and their results are added only if the list does not already contain an equal entry. Report
 * senders are recorded by class name rather than as instances. build hands back that same object,
 * so later builder calls still change it.
 */
package com.alrebex.trace.config

import com.alrebex.trace.collector.Collector
import com.alrebex.trace.scheduler.SenderSchedulerFactory
import com.alrebex.trace.sender.ReportSenderFactory

/**
 * 核心配置构建器
 * 
 * 用于构建 CoreConfiguration 对象，支持链式调用。
 * 提供了设置采集器、上报器和调度器的便捷方法。
 */
public class CoreConfigurationBuilder {
    /** 被构建的核心配置对象 */
    private val configuration = CoreConfiguration()

    /** 设置是否启用 SDK */
    public fun enable(enabled: Boolean = true): CoreConfigurationBuilder {
        configuration.isEnable = enabled
        return this
    }

    /** 设置采集器 */
    public fun addCollector(collect: () -> Collector): CoreConfigurationBuilder {
        // The supplier runs once per call, and a collector equal to one already registered is
        // skipped.
        val collector = collect()
        if (!configuration.collectors.contains(collector)) {
            configuration.collectors.add(collector)
        }
        return this
    }

    /** 设置调度器 */
    public fun addSenderScheduler(senderScheduler: () -> SenderSchedulerFactory): CoreConfigurationBuilder {
        val factory = senderScheduler()
        if (!configuration.senderSchedulers.contains(factory)) {
            configuration.senderSchedulers.add(factory)
        }
        return this
    }

    /** 设置上报器（按类名登记） */
    public fun <T : ReportSenderFactory> addReportSender(reportSenderFactoryClazz: () -> Class<T>): CoreConfigurationBuilder {
        val clazz = reportSenderFactoryClazz()
        // Only the class name string is stored, so registering the same class twice leaves a
        // single entry.
        if (!configuration.reportSenders.contains(clazz.name)) {
            configuration.reportSenders.add(clazz.name)
        }
        return this
    }

    /** 构建配置对象 */
    public fun build(): CoreConfiguration {
        // No copy is made, so every build call returns the same instance.
        return configuration
    }
}
