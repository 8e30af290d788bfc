/*
 * Turns stored un-action tasks into install checks. Apps not yet installed get a package-added
 * listener with a ten-minute expiry, while installed ones are reported straight away. Both paths
 * send step 0 for the user's campaign. On a result of 1, both clear the task's click time, save
 * it, drop its map entry and start usage observation for the campaign. Only the install path also
 * posts the task on the "bc_ri" bus channel.
 */
package com.alrebex.ow.core.manager

import com.alrebex.AppContext
import com.alrebex.ow.api.RXWallImpl
import com.alrebex.ow.bus.EventBus
import com.alrebex.ow.core.bean.UnActionTask
import com.alrebex.ow.core.cache.repository.UnActionTaskRepository
import com.alrebex.ow.core.pack.PackageWatcher
import com.alrebex.ow.core.pack.listener.PackageAddedListener
import com.alrebex.ow.core.usage.UsageManager
import com.alrebex.rcommonlib.utils.ListUtils

object UnActionTaskManager {

    class UnActionPackageListener(private val task: UnActionTask) :
        PackageAddedListener {
        override fun onPackageAdded(packageName: String) {
            // Only packages still in the map are reported, so a listener whose task already
            // succeeded ignores later installs.
            if (tasksByPackage.containsKey(packageName)) {
                TaskStepReporter.instance.reportTaskStep(
                    RXWallImpl.getInstance().userId,
                    task.campaignId,
                    0
                ) { result, _, _ ->
                    if (result == 1) {
                        task.clickTime = 0L
                        UnActionTaskRepository.saveTask(task)
                        synchronized(tasksByPackage) {
                            tasksByPackage.remove(packageName)
                        }
                        UsageManager.addObservedUsage(
                            Integer.parseInt(task.campaignId), task.packageName,
                            task.iconUrl, task.taskJsonToList()
                        )
                        EventBus.getObservable<com.alrebex.ow.bus.VersionedObserver<UnActionTask>, UnActionTask>("bc_ri").postValue(task)
                    }
                }
            }
        }
    }


    /**
     * Writes are guarded by a lock on this map; it is keyed by package name, so a second task for
     * one package replaces the earlier listener.
     */
    private val tasksByPackage = mutableMapOf<String, UnActionPackageListener>()

    fun checkAndRegisterTasks() {
        val effectiveTasks = UnActionTaskRepository.getEffectiveTasks()
        if (effectiveTasks.isEmpty()) return

        val packageNames = effectiveTasks.map { it.packageName }
        // Keeps only the names of apps not installed on this device; those get a listener, and the
        // rest go straight to the report below.
        val filteredPackageNames = ListUtils.getUnInstalled(
            AppContext.getInstance().context,
            packageNames
        )

        effectiveTasks.forEach { task ->
            if (filteredPackageNames.contains(task.packageName)) {
                val packageAddedListener = UnActionPackageListener(task)
                // The expiry is now plus 600000 ms, ten minutes after registration.
                PackageWatcher.register(
                    task.packageName,
                    System.currentTimeMillis() + 10 * 60 * 1000,
                    packageAddedListener
                )
                synchronized(tasksByPackage) {
                    tasksByPackage[task.packageName] = packageAddedListener
                }
            } else {
                TaskStepReporter.instance.reportTaskStep(
                    RXWallImpl.getInstance().userId,
                    task.campaignId,
                    0
                ) { result, _, _ ->
                    if (result == 1) {
                        task.clickTime = 0L
                        UnActionTaskRepository.saveTask(task)
                        synchronized(tasksByPackage) {
                            tasksByPackage.remove(task.packageName)
                        }
                        // parseInt throws NumberFormatException if the campaign id is not a
                        // decimal integer.
                        UsageManager.addObservedUsage(
                            Integer.parseInt(task.campaignId), task.packageName,
                            task.iconUrl, task.taskJsonToList()
                        )
                    }
                }
            }
        }
    }
}
