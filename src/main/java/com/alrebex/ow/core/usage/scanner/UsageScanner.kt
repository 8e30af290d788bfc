/*
 * Measures how long tracked packages stay in the foreground by reading system usage events once a
 * minute on a dedicated HandlerThread. The map of tracked usage records is loaded from
 * UsageRepository at construction. It is then changed both by scans and by callers through
 * updateUsage and addUsage, all under one lock. Each scan turns resume and pause events into added
 * usage time, passes the changed records to scanCallback and then persists them. start must be
 * called for scanning to begin.
 */
package com.alrebex.ow.core.usage.scanner

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.RequiresApi
import com.alrebex.AppContext
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.bean.UsageStatus
import com.alrebex.ow.core.cache.repository.UsageRepository
import com.alrebex.discovery.mvp.model.entity.TaskItemBean

@RequiresApi(22)
class UsageScanner(private var scanCallback: ((List<UsageBean>) -> Unit)? = null) {

    private val tag = UsageScanner::class.java.name
    @Volatile
    private var started = false
    /**
     * Guards scannableUsageBeanMap between the scan thread and the threads that call updateUsage
     * or addUsage.
     */
    private val lock = Object()

    private var scanRunnable: Runnable? = null
    private val scanIntervalMs = 1000 * 60L
    private val scannableUsageBeanMap = HashMap<String, UsageBean>()
    /**
     * Property initializers run before the init block, so this thread already exists when
     * startScanThread starts it and creates the handler.
     */
    private val handlerThread = HandlerThread(tag)

    private lateinit var handler: Handler
    /**
     * The system service is looked up once on first use. A null result makes every scan return
     * early without doing anything.
     */
    private val usageStatsManagerLazy = lazy { lookupUsageStatsManager() }

    init {
        // init map
        val usageBeans = UsageRepository.getAllUsage()
        usageBeans?.forEach { usageBean ->
            scannableUsageBeanMap[usageBean.packageName] = usageBean
        }

        // start scan thread
        startScanThread()
    }

    /**
     * Quitting the looper drops any scan still queued, and removeCallbacks handles the runnable
     * that has already been captured.
     */
    fun stop() {
        scanRunnable?.let {
            handler.removeCallbacks(it)
        }
        handlerThread.quit()
    }

    fun updateUsages(usageList: List<UsageBean>) {
        usageList.forEach { updateUsage(it) }
    }

    fun getUsageBean(packageName: String): UsageBean? {
        return scannableUsageBeanMap[packageName]
    }

    fun updateUsage(bean: UsageBean) {
        synchronized(lock) {
            // keep the bean with more usage time or a further finished step
            if (scannableUsageBeanMap.keys.contains(bean.packageName)) {
                scannableUsageBeanMap[bean.packageName]?.let {
                    // Either condition alone replaces the stored bean. For example, a stored
                    // record at step 1 and an incoming one at step 2 with equal usage time means
                    // the incoming bean wins and is saved.
                    if (it.usageTime < bean.usageTime || it.finishedStep < bean.finishedStep) {
                        scannableUsageBeanMap[bean.packageName] = bean
                        UsageRepository.saveUsage(bean)
                    }
                }
            } else {
                scannableUsageBeanMap[bean.packageName] = bean
                UsageRepository.saveUsage(bean)
            }
        }
    }

    fun addUsage(
        offerId: Int,
        packageName: String,
        icon: String,
        taskList: List<TaskItemBean>,
        addSuccessCallback: (UsageBean) -> Unit
    ) {
        synchronized(lock) {
            val bean = UsageBean(
                packageName,
                icon,
                0,
                offerId,
                0,
                UsageBean.taskListToJson(taskList)
            )
            // Replaces any existing record for this package, and the callback runs while the lock
            // is still held.
            scannableUsageBeanMap[packageName] = bean
            UsageRepository.saveUsage(bean)
            addSuccessCallback.invoke(bean)
        }
    }

    fun start() {
        if (started) return
        started = true
        // scan every minute, the first scan after one interval
        scheduleNextScan()
    }

    private fun scheduleNextScan() {
        // Each run posts the next run, so scans repeat every 60 s for as long as the thread lives.
        handler.postDelayed(object : Runnable {
            override fun run() {
                scanRunnable = this

                scanUsageEvents()

                scheduleNextScan()
            }
        }, scanIntervalMs)
    }

    private fun saveUsageBeans(list: List<UsageBean>) {
        list.forEach { bean ->
            UsageRepository.saveUsage(bean)
        }
    }

    private fun getUsageStatsManager(): UsageStatsManager? {
        return usageStatsManagerLazy.value
    }

    private fun lookupUsageStatsManager(): UsageStatsManager? {
        return AppContext.getInstance().context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager?
    }

    private fun startScanThread() {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    private fun scanUsageEvents() {
        synchronized(lock) {
            val usageStatsManager = getUsageStatsManager() ?: return

            val indexTime = System.currentTimeMillis()
            val startTime = indexTime - scanIntervalMs
            // The window covers only the last scan interval, so events from earlier than that are
            // not read again.
            val usageEvents = usageStatsManager.queryEvents(startTime, indexTime)
            val event = UsageEvents.Event()

            val temporaryChangedList = hashSetOf<String>()
            val finalChangedList = mutableListOf<UsageBean>()
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event)

                if (scannableUsageBeanMap.keys.contains(event.packageName)) {
                    // reset start time & set usage status to foreground
                    if (event.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
                        // The resume timestamp becomes the start point that the next pause or
                        // end-of-scan step measures from.
                        scannableUsageBeanMap[event.packageName]!!.apply {
                            usageStatus = UsageStatus.FOREGROUND
                            timeStamp = event.timeStamp
                        }
                    }

                    // calculate total stay time & set usage status to background
                    if (event.eventType == UsageEvents.Event.ACTIVITY_PAUSED) {
                        scannableUsageBeanMap[event.packageName]!!.apply {
                            if (usageStatus == UsageStatus.FOREGROUND) {
                                // Time is added only when the record was in the foreground. For
                                // example, a resume at 1000 and a pause at 31000 add 30000 ms,
                                // while a pause with no prior resume adds nothing.
                                usageTime += (event.timeStamp - timeStamp)
                            }
                            usageStatus = UsageStatus.BACKGROUND
                            timeStamp = event.timeStamp

                            // mark as changed
                            temporaryChangedList.add(packageName)
                        }
                    }
                }
            }

            // beans still in foreground have no ACTIVITY_PAUSED event yet,
            // so their time is counted up to now
            scannableUsageBeanMap.values.forEach { bean ->
                if (bean.usageStatus == UsageStatus.FOREGROUND) {
                    // Moving the timestamp to now means the next scan counts only time after this
                    // point. For example, a stamp of T with now at T+20000 adds 20000 ms and
                    // resets the stamp to T+20000.
                    bean.usageTime += (indexTime - bean.timeStamp)
                    bean.timeStamp = indexTime

                    // mark as changed
                    temporaryChangedList.add(bean.packageName)
                }
            }

            // these changed usage beans need update
            temporaryChangedList.forEach {
                // A set of package names is used, so a package that changed several times in one
                // scan is reported only once.
                finalChangedList.add(scannableUsageBeanMap[it]!!)
            }

            // The callback gets the changed records before they are saved, so any changes it makes
            // under this lock are persisted too.
            scanCallback?.invoke(finalChangedList)

            // save
            saveUsageBeans(finalChangedList)
        }
    }
}
