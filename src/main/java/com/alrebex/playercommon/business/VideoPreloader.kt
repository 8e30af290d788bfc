/*
 * Starts a background video download and calls back once enough of it is on disk, or on failure or
 * timeout. preload registers a PreloadTask and a 20-second PreloadTimer. The task prepares an
 * ExoPlayer DownloadHelper and then submits the request to RoulaxVideoDownloadService, while the
 * timer checks the download percentage every 500 ms. The pendingDownloads map, keyed by Uri, is
 * the shared state: download-state changes fill in the task id, and whichever outcome removes the
 * entry first makes the callback.
 */
package com.alrebex.playercommon.business

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.os.HandlerThread
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.Util
import com.alrebex.rcommonlib.utils.RXLogUtil
import java.io.IOException

class VideoPreloader : DownloadManager.Listener {

    /**
     * An entry lives from preload until the first outcome. Each path that removes it also cancels
     * the timer, so later paths find nothing and stay silent.
     */
    private val pendingDownloads = HashMap<Uri, PreloadTask>()

    override fun onInitialized(downloadManager: DownloadManager) {

    }

    /**
     * Queued and downloading states only record the request id so the timer can look up progress,
     * while completed and failed end the task. With no exception, the failure message is the
     * string "null", since toString is called on a null message.
     */
    override fun onDownloadChanged(downloadManager: DownloadManager, taskState: Download, finalException: Exception?) {
        when (taskState.state) {
            Download.STATE_DOWNLOADING -> {
                val task = pendingDownloads[taskState.request.uri] ?: return
                task.taskId = taskState.request.id
            }

            Download.STATE_QUEUED -> {
                val task = pendingDownloads[taskState.request.uri] ?: return
                task.taskId = taskState.request.id
            }

            Download.STATE_COMPLETED -> {
                pendingDownloads.remove(taskState.request.uri)?.let {
                    it.timer.cancel()
                    it.callback.invoke(true, "")
                }
            }

            Download.STATE_FAILED -> {
                finalException?.printStackTrace()
                pendingDownloads.remove(taskState.request.uri)?.let {
                    it.timer.cancel()
                    it.callback.invoke(false, finalException?.message.toString())
                }
            }
        }
    }

    override fun onIdle(downloadManager: DownloadManager) {

    }

    /**
     * The preload timer is started only once this thread's looper has been prepared; the timer
     * runs on the looper it was made on, so this thread then quits.
     */
    class PreloadThread(private val timer: PreloadTimer) : HandlerThread("RoulaxDownload") {

        override fun onLooperPrepared() {
            super.onLooperPrepared()
            timer.start()
            quit()
        }

    }

    inner class PreloadTask(
        val context: Context,
        val uri: Uri,
        val timer: CountDownTimer,
        val callback: (Boolean, String) -> Unit
    ) : DownloadHelper.Callback {
        private val helper = DownloadHelper.forMediaItem(context, MediaItem.fromUri(uri))
        var taskId: String? = null

        /**
         * Preparation starts as soon as the task is built, so onPrepared or onPrepareError can
         * arrive after preload returns.
         */
        init {
            helper.prepare(this)
        }

        /**
         * The request is submitted with the UTF-8 bytes of the uri as its data and with the
         * foreground flag false; the helper is released afterwards.
         */
        override fun onPrepared(helper: DownloadHelper) {
            RXLogUtil.d("helper onPrepared")
            val downloadAction =
                this.helper.getDownloadRequest(Util.getUtf8Bytes(uri.toString()))
            DownloadService.sendAddDownload(
                context,
                RoulaxVideoDownloadService::class.java,
                downloadAction,
                false
            )
            this.helper.release()
        }

        /**
         * Fails the preload with "load fail", but only if the entry is still pending.
         */
        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            RXLogUtil.d("helper onPrepareError ${e?.message}")
            this.helper.release()
            pendingDownloads.remove(uri)?.let {
                timer.cancel()
                callback.invoke(false, "load fail")
            }
        }
    }

    /**
     * Runs 20000 ms in total with a tick every 500 ms, giving about 40 progress checks before
     * onFinish.
     */
    inner class PreloadTimer(
        val uri: Uri,
        val context: Context,
        val percent: Int,
        val callback: (Boolean, String) -> Unit
    ) : CountDownTimer(20000, 500) {

        /**
         * Makes one last check at the deadline: a download already at percent still counts as
         * success, otherwise the callback gets false and "timeout". If the entry is already gone,
         * it also reports a timeout.
         */
        override fun onFinish() {
            pendingDownloads.remove(uri)?.let { task ->
                val complete = hasReachedPercent(context, task.taskId, percent)
                callback.invoke(complete, if (complete) "" else "timeout")
            } ?: callback.invoke(false, "timeout")
        }

        /**
         * Succeeds early once the download reaches percent; removing the entry and cancelling
         * keeps onFinish from running.
         */
        override fun onTick(millisUntilFinished: Long) {
            RXLogUtil.d("timer on tick")
            pendingDownloads[uri]?.let { task ->
                if (hasReachedPercent(context, task.taskId, percent)) {
                    pendingDownloads.remove(uri)
                    callback.invoke(true, "")
                    cancel()
                }
            }
        }

    }

    /**
     * percent is the share of the file that counts as ready, and cached paths call back true at
     * once without downloading. The task goes into the map before the thread starts the timer.
     */
    fun preload(
        context: Context,
        path: String,
        percent: Int = 20,
        callback: (Boolean, String) -> Unit
    ) {
        if (VideoSourceChecker.isCached(context, path)) {
            callback.invoke(true, "")
            return
        }
        val uri = Uri.parse(path)
        val timer = PreloadTimer(uri, context, percent, callback)
        val task = PreloadTask(
            context = context,
            uri = uri,
            timer = timer,
            callback = callback
        )
        pendingDownloads[uri] = task
        PreloadThread(timer).start()
    }

    /**
     * Finds the id among the manager's current downloads and compares percentDownloaded with
     * percent; for example, 20.5 passes against the default 20. An id not found there gives false.
     */
    private fun hasReachedPercent(
        context: Context,
        taskId: String?,
        percent: Int
    ): Boolean {
        // null means no started or queued state has arrived yet, so there is no progress to query.
        if (taskId == null) {
            return false
        }
        VideoSourceChecker.getDownloadManager(context).currentDownloads.firstOrNull { it.request.id == taskId }?.let {
            RXLogUtil.d("check percent ${it.percentDownloaded}")
            if (it.percentDownloaded >= percent) {
                return true
            }
        }
        return false
    }

}
