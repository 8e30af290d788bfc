/*
 * Drives automatic reloading for one offer unit. reload() arms a five-second timeout, marks the
 * load count as 3 and starts a request; onLoadSuccess or onLoadFailed then settle it as 1 or 2.
 * Failures retry after growing delays and stop after three retries. onShow and onClick schedule
 * later reloads, gated by the arEnable setting. Delayed reloads run on a queue shared per unit id,
 * while the timeout runs on this engine's own queue. Each step reports an event named after the ad
 * type.
 */
package com.alrebex.engine

import android.os.Bundle
import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferBase
import com.alrebex.cache.database.repository.OfferResourceRepository
import com.alrebex.cache.database.repository.RequestTimesRepository
import com.alrebex.core.RefreshEngine
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.eventagent.EventTracker
import java.util.concurrent.ConcurrentHashMap

abstract class BaseAutoEngine<T : OfferBase>(curOffer: T) :
    RefreshEngine(curOffer.unitId, 0.0) {

    var offer: T = curOffer
    var callback: ((T) -> Unit)? = null
    var loadId = ""

    /**
     * Counts retries since the last success; reload() leaves it unchanged, so a chain of failures
     * keeps raising it.
     */
    private var retryCount = 0
    private val offerUnitId: String = curOffer.unitId
    /**
     * Holds only the load timeout; it is separate from the shared queue stored under engineKey().
     */
    private var queue: TaskQueue = TaskQueue.create(offerUnitId)
    var shown = false

    companion object {
        /**
         * Shared by every engine with the same unit id, filled lazily by getOrCreateQueue and
         * emptied in release.
         */
        private val engineQueues = ConcurrentHashMap<String, TaskQueue>()

        private fun dispatchQueueEvent(
            engine: BaseAutoEngine<*>,
            queue: TaskQueue?,
            bundle: Bundle?
        ) {
            // A load count of 1 or 2 means a result already arrived; anything else, such as the 3
            // set by reload, is treated as a timeout failure.
            if (engine.getLoadCount() != 1 && engine.getLoadCount() != 2) {
                engine.onLoadFailed(RXError.AD_LOAD_TIMEOUT)
            }
        }

        private fun handleReload(engine: BaseAutoEngine<*>, queue: TaskQueue?, ev: Bundle?) {
            RXLogUtil.d("now to reload")
            engine.reload()
        }

        private fun handleRetry(engine: BaseAutoEngine<*>, queue: TaskQueue?, ev: Bundle?) {
            engine.reload()
        }

        private fun onQueueEvent(
            engine: BaseAutoEngine<*>,
            tq: TaskQueue?,
            ev: Bundle?
        ) {
            engine.reload()
        }

        val tempMap : Map<String, TaskQueue>
            get() = engineQueues

    }

    private fun engineKey(): String = "r_$offerUnitId"

    /**
     * Unmapped types yield names like rx_unknown_auto_load in events.
     */
    private val engineName: String by lazy {
        when (adType()) {
            3 -> "splash"
            2 -> "banner"
            42 -> "native"
            4 -> "native_icon"
            5 -> "flow_icon"
            94 -> "rv"
            287 -> "inter"
            else -> "unknown"
        }
    }

    override fun onError(what: String, error: RXError) {
        onLoadFailed(error)
    }

    /**
     * called when current offer load failed
     * @param error [RXError]
     */
    fun onLoadFailed(error: RXError) {
        // Clears the pending timeout so this load cannot also fail through dispatchQueueEvent.
        queue.cancelAll()

        setLoadCount(2)
        RXLogUtil.d("on refresh engine request fail $error")
        RXLogUtil.d("retry times is $retryCount")
        // Trace: the first failure (count 0) retries after 1000 ms and sets the count to 1; the
        // third waits 3000 ms; the fourth only logs.
        if (retryCount < 3) {
            RXLogUtil.d("delay ${retryCount+1}s to reload")
            getOrCreateQueue().startDefault().postDelayed(
                (retryCount+1) * 1000L
            ) { taskQueue, bundle -> handleRetry(this, taskQueue, bundle) }
            retryCount++
        } else {
            RXLogUtil.d("greater than max retry times, cancel")
        }
        // Sent on every failure, including the one that stops retrying.
        EventTracker.trackError(
            String.format("rx_%s_auto_load_fail", engineName),
            offerUnitId, offer.templateId, offer.offerId, loadId,
            RequestTimesRepository.getRequestTimes(offerUnitId),
            error.msg
        )
    }

    override fun reload() {
        super.reload()
        // Drops the previous timeout before arming a new one, so only one is pending.
        queue.cancelAll()
        scheduleTimeout()
        loadId = generateRequestId()
        // Set before startRequest so the timeout check sees the load as still pending.
        super.setLoadCount(3)
        startRequest()

        RXLogUtil.d("$engineName refresh engine load")
        EventTracker.track(
            String.format("rx_%s_auto_load", engineName),
            offerUnitId, offer.templateId, offer.offerId, loadId,
            RequestTimesRepository.getRequestTimes(offerUnitId),
            LinkedHashMap<String, Any>().apply { put("retry_times", retryCount) }
        )
    }

    fun onLoadSuccess() {
        queue.cancelAll()

        setLoadCount(1)

        // Lets the next failure chain start again at a one-second delay.
        retryCount = 0
        shown = true
        EventTracker.track(
            String.format("rx_%s_auto_load_success", engineName),
            offerUnitId, offer.templateId, offer.offerId, loadId,
            RequestTimesRepository.getRequestTimes(offerUnitId)
        )
    }

    /**
     * auto request start,
     * we wait for ad show request start after the arEnable delay
     */
    fun onShow(offer: OfferBase) {
        // When disabled, no show event is tracked either.
        if (isArDisabled()) {
            RXLogUtil.d("notify auto show disable")
            return
        }
        RXLogUtil.d("on auto show")
        shown = false
        scheduleShow()
        OfferResourceRepository.instance.updateOfferResource(offer)
        EventTracker.track(
            String.format("rx_%s_auto_show", engineName),
            offerUnitId, this.offer.templateId, this.offer.offerId, loadId,
            RequestTimesRepository.getRequestTimes(offerUnitId)
        )
    }

    private fun getOrCreateQueue(): TaskQueue {
        val key = engineKey()
        val map = engineQueues
        return if (map.containsKey(key)) {
            map[key]!!
        } else {
            TaskQueue.create(key).also { newTaskQueue ->
                map[key] = newTaskQueue
            }
        }
    }

    private fun scheduleTimeout() {
        queue.startDefault().postDelayed(
            5000L
        ) { taskQueue, bundle -> dispatchQueueEvent(this, taskQueue, bundle) }
    }

    private fun isArDisabled(): Boolean {
        // Values below 4 disable auto reload; otherwise the value is the show delay in seconds, so
        // 5 waits 5000 ms.
        return getSetting().arEnable < 4
    }

    /**
     * reload a full ad request after display
     * it has an extra delay of one second for reload
     */
    fun onClick() {
        if (isArDisabled()) {
            RXLogUtil.d("click start disable")
            return
        }
        // Clears pending shared-queue work, such as a retry or a show reload, so only this click
        // reload remains.
        cancel()

        val queue = getOrCreateQueue().startDefault()
        queue.postDelayed(
            1000L
        ) { taskQueue, bundle -> handleReload(this, taskQueue, bundle) }
    }

    fun scheduleShow() {
        if (isArDisabled()) {
            RXLogUtil.d("show start disable")
            return
        }
        // Replaces any earlier pending reload, so repeated shows restart the delay.
        cancel()

        val queue = getOrCreateQueue().startDefault()

        queue.postDelayed(
            getSetting().arEnable * 1000L
        ) { taskQueue, bundle -> onQueueEvent(this, taskQueue, bundle) }
    }

    fun cancel() {
        getOrCreateQueue().cancelAll()
    }

    open fun release() {
        // Quits both queues; a later getOrCreateQueue call creates a fresh shared queue.
        queue.quit()
        val key = engineKey()
        engineQueues.takeIf { it.containsKey(key) }?.let {
            it[key]!!.quit()
            it.remove(key)
        }
    }
}
