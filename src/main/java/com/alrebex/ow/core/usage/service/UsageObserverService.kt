/*
 * Keeps a UsageScanner running for the life of the service and reports finished usages through
 * UsageReporter. When the scanner hands back a list, each usage that the reporter confirms is sent
 * to every registered StepChangeListener and then written back to the scanner. Clients bind to get
 * an ObserverBinder, which adds usages to watch, reads or refreshes the scanner's cache, and
 * registers listeners.
 */
package com.alrebex.ow.core.usage.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import com.alrebex.discovery.mvp.model.entity.TaskItemBean
import com.alrebex.ow.core.bean.UsageBean
import com.alrebex.ow.core.pack.listener.StepChangeListener
import com.alrebex.ow.core.usage.loader.UsageReporter
import com.alrebex.ow.core.usage.scanner.UsageScanner

@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
class UsageObserverService : Service() {

    private val loader = UsageReporter()

    private val scanner = UsageScanner { usages ->
        reportUsages(usages)
    }

    /**
     * Called from the scanner's callback. Listeners hear about a usage only after its report
     * succeeds, and the scanner is updated afterwards so that it holds the reported state.
     */
    private fun reportUsages(usages: List<UsageBean>) {
        loader.reportFinishedTasks(usages, object : UsageReporter.ReportCallback {
            override fun onReportSuccess(usageBean: UsageBean) {
                observers.forEach { listener ->
                    listener.onStepChanged(usageBean)
                }
                scanner.updateUsage(usageBean)
            }
        })
    }

    /**
     * A plain list with no locking, and nothing in this class removes entries, so each call to
     * bindTaskReportListener adds one more listener, duplicates included.
     */
    private val observers = ArrayList<StepChangeListener>()

    override fun onBind(intent: Intent?): IBinder? = ObserverBinder()

    // Leave class to be inner to get access to outer variables
    inner class ObserverBinder : Binder() {

        fun addNewObservedUsage(id: Int, packageName: String,
                                icon: String, taskList: List<TaskItemBean>) {
            // Listeners get the newly added usage with the extra true flag, which tells this path
            // apart from the report path.
            scanner.addUsage(id, packageName, icon, taskList) { usageBean ->
                observers.forEach { listener ->
                    listener.onStepChanged(usageBean, true)
                }
            }
        }

        fun getPackageUsageBean(packageName: String): UsageBean?
                = scanner.getUsageBean(packageName)

        fun checkIfUsageCacheValid(usages: List<UsageBean>)
                = scanner.updateUsages(usages)

        fun bindTaskReportListener(listener: StepChangeListener) {
            observers.add(listener)
        }

    }

    override fun onCreate() {
        super.onCreate()
        scanner.start()
    }

    override fun onDestroy() {
        scanner.stop()
        super.onDestroy()
    }

}
