/*
 * Holds the crash-reporting settings: an enable flag, plus lists of collectors, sender scheduler
 * factories and report sender names. It also holds a plugin loader for each of collectors, sender
 * schedulers, report senders and startup processors. The no-argument constructor goes through the
 * masked constructor, which swaps chosen arguments for defaults before the full constructor
 * null-checks and stores them. Only enable can change after construction.
 */
package com.alrebex.trace.config;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.trace.collector.Collector;
import com.alrebex.trace.plugins.DefaultCollectorPluginLoader;
import com.alrebex.trace.plugins.DefaultReportSenderPluginLoader;
import com.alrebex.trace.plugins.DefaultSenderSchedulerPluginLoader;
import com.alrebex.trace.plugins.DefaultStartupProcessorPluginLoader;
import com.alrebex.trace.plugins.PluginLoader;
import com.alrebex.trace.scheduler.SenderSchedulerFactory;
import com.alrebex.trace.sender.ReportSenderFactory;
import com.alrebex.trace.startup.StartupProcessor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CoreConfiguration implements Serializable {

    /**
     * Unlike the other fields this one is not final, so setEnable can switch reporting after
     * construction. A default-built instance starts with true here, even though the no-argument
     * constructor passes false, because mask bit 1 overrides it.
     */
    private boolean enable;
    private final List<Collector> collectors;
    private final PluginLoader<Collector> collectorPluginLoader;
    private final List<SenderSchedulerFactory> senderSchedulers;
    private final PluginLoader<SenderSchedulerFactory> senderSchedulerLoader;
    private final List<String> reportSenders;
    private final PluginLoader<ReportSenderFactory> reportSenderPluginLoader;
    private final PluginLoader<StartupProcessor> startupProcessorPluginLoader;

    public CoreConfiguration() {
        // 255 sets all eight mask bits, so every argument here is replaced. Enable becomes true,
        // the three lists become new ArrayLists, and the four loaders become their Default
        // classes.
        this(false, null, null, null, null, null, null, null, 255, null);
    }

    public CoreConfiguration(boolean enable, List<Collector> collectors, PluginLoader<Collector> collectorPluginLoader, List<SenderSchedulerFactory> senderSchedulers, PluginLoader<SenderSchedulerFactory> senderSchedulerLoader, List<String> reportSenders, PluginLoader<ReportSenderFactory> reportSenderPluginLoader, PluginLoader<StartupProcessor> startupProcessorPluginLoader) {
        // Every reference argument must be non-null, and a null one throws before any field is
        // assigned.
        Intrinsics.checkNotNullParameter(collectors, "collectors");
        Intrinsics.checkNotNullParameter(collectorPluginLoader, "collectorPluginLoader");
        Intrinsics.checkNotNullParameter(senderSchedulers, "senderSchedulers");
        Intrinsics.checkNotNullParameter(senderSchedulerLoader, "senderSchedulerLoader");
        Intrinsics.checkNotNullParameter(reportSenders, "reportSenders");
        Intrinsics.checkNotNullParameter(reportSenderPluginLoader, "reportSenderPluginLoader");
        Intrinsics.checkNotNullParameter(startupProcessorPluginLoader, "startupProcessorPluginLoader");
        this.enable = enable;
        this.collectors = collectors;
        this.collectorPluginLoader = collectorPluginLoader;
        this.senderSchedulers = senderSchedulers;
        this.senderSchedulerLoader = senderSchedulerLoader;
        this.reportSenders = reportSenders;
        this.reportSenderPluginLoader = reportSenderPluginLoader;
        this.startupProcessorPluginLoader = startupProcessorPluginLoader;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public CoreConfiguration(boolean enable, List collectors, PluginLoader collectorPluginLoader, List senderSchedulers, PluginLoader senderSchedulerLoader, List reportSenders, PluginLoader reportSenderPluginLoader, PluginLoader startupProcessorPluginLoader, int mask, DefaultConstructorMarker marker) {
        // Bits map in argument order: 1 enable, 2 collectors, 4 collectorPluginLoader, 8
        // senderSchedulers, 16 senderSchedulerLoader, 32 reportSenders, 64
        // reportSenderPluginLoader, 128 startupProcessorPluginLoader. A clear bit passes the
        // argument through unchanged, so it must then be non-null. For example, mask 34 (2 + 32)
        // keeps the given flag and loaders but supplies fresh empty collector and report sender
        // lists.
        this((mask & 1) != 0 ? true : enable, (mask & 2) != 0 ? new ArrayList() : collectors, (mask & 4) != 0 ? new DefaultCollectorPluginLoader() : collectorPluginLoader, (mask & 8) != 0 ? new ArrayList() : senderSchedulers, (mask & 16) != 0 ? new DefaultSenderSchedulerPluginLoader() : senderSchedulerLoader, (mask & 32) != 0 ? new ArrayList() : reportSenders, (mask & 64) != 0 ? new DefaultReportSenderPluginLoader() : reportSenderPluginLoader, (mask & 128) != 0 ? new DefaultStartupProcessorPluginLoader() : startupProcessorPluginLoader);
    }

    public final PluginLoader<Collector> getCollectorPluginLoader() {
        return this.collectorPluginLoader;
    }

    public final void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The stored list object is returned, not a copy, so changes made through it show up in this
     * configuration. Each default-built instance gets its own new ArrayList, so two such instances
     * never share one.
     */
    public final List<Collector> getCollectors() {
        return this.collectors;
    }

    public final boolean isEnable() {
        return this.enable;
    }

    public final PluginLoader<ReportSenderFactory> getReportSenderPluginLoader() {
        return this.reportSenderPluginLoader;
    }

    public final List<String> getReportSenders() {
        return this.reportSenders;
    }

    public final PluginLoader<SenderSchedulerFactory> getSenderSchedulerLoader() {
        return this.senderSchedulerLoader;
    }

    public final List<SenderSchedulerFactory> getSenderSchedulers() {
        return this.senderSchedulers;
    }

    public final PluginLoader<StartupProcessor> getStartupProcessorPluginLoader() {
        return this.startupProcessorPluginLoader;
    }
}
