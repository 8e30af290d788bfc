/*
 * Tracks which RecyclerView rows a user has seen. Each visible row is reported at once, and a row
 * shown well enough gets a three-second timer task whose message comes back on the main thread to
 * report a complete exposure. Pending positions stop duplicate timers, and exposed positions stop
 * repeat reports while expose-once is on. cancelTasks, reset and release clear more of this state
 * in turn, and release also stops the timer.
 */
package com.alrebex.ow.core.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrebex.rcommonlib.utils.ViewVisibilityChecker
import java.util.Timer
import java.util.TimerTask

class ExposureManager<T> {

    interface ExposureListener<T> {
        fun onItemExposure(position: Int, data: T)
        fun onItemCompleteExposure(position: Int, data: T)
    }

    class ExposureTask<T>(
        private val handler: Handler,
        private val data: T,
        private val position: Int
    ) : TimerTask() {
        override fun run() {
            val message = Message.obtain()
            message.obj = data
            message.arg1 = position
            handler.sendMessage(message)
        }
    }

    private var listener: ExposureListener<T>? = null

    private val tasks = mutableListOf<ExposureTask<T>>()


    private val timer = Timer()

    private var exposeOnce = true


    /**
     * Filled on the main thread when a timer message arrives; checkVisibleItems reads it to skip
     * rows already reported.
     */
    private val exposedPositions = mutableSetOf<Int>()

    private val pendingPositions = mutableSetOf<Int>()

    // Reports a complete exposure once an item stayed visible for the full delay
    @Synchronized
    fun scheduleExposure(handler: Handler, data: T, position: Int) {
        // A position already waiting on its timer is not scheduled twice; 3000L delays the
        // complete report by three seconds.
        if (!pendingPositions.add(position)) return
        val exposureTask = ExposureTask(handler, data, position)
        tasks.add(exposureTask)
        timer.schedule(exposureTask, 3000L)
    }

    fun checkVisibleItems(recyclerView: RecyclerView, pDataList: List<T>) {
        // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            val itemView = viewHolder?.itemView ?: continue

            val data = pDataList[i]
            // Fires for every visible row that has a view holder, before the expose-once check, so
            // it repeats on each call.
            listener?.onItemExposure(i, data)

            if (exposeOnce && exposedPositions.contains(i)) {
                continue
            }

            if (ViewVisibilityChecker.instance.isVisibleEnough(itemView, 0.9f)) {
                scheduleExposure(handler, data, i)
            }
        }
    }

    fun setListener(listener: ExposureListener<T>) {
        this.listener = listener
    }

    fun setExposeOnce(exposeOnce: Boolean) {
        this.exposeOnce = exposeOnce
    }

    @Synchronized
    fun release() {
        tasks.forEach {
            it.cancel()
        }
        // A cancelled Timer takes no new tasks, so this manager cannot schedule again after
        // release.
        timer.cancel()
        exposedPositions.clear()
        pendingPositions.clear()
        tasks.clear()
    }


    @Synchronized
    fun reset() {
        cancelTasks()
        exposedPositions.clear()
    }

    @Synchronized
    fun cancelTasks() {
        tasks.forEach {
            it.cancel()
        }
        tasks.clear()
        pendingPositions.clear()
    }

    private val handler = Handler(Looper.getMainLooper()) {
        val position = it.arg1
        val data = it.obj as T
        synchronized(this@ExposureManager) { pendingPositions.remove(position) }
        exposedPositions.add(position)
        listener?.onItemCompleteExposure(position, data)
        true
    }

}
