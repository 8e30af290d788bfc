/*
 * Loads one offer unit with a 5-second timeout and up to three delayed retries, tracked through
 * the load count on the base unit. loadUnit arms the timeout on a per-instance queue and then
 * requests from the server. A timeout or a request error goes to doLoadFailRetry, which schedules
 * loadUnit again on a queue shared through the companion map under the unit's key. resetRetry
 * restores the retry budget, and release quits both queues.
 */
package com.alrebex.ow.core.base

import com.alrebex.RXError
import com.alrebex.cache.database.entity.OfferOWBase
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue
import java.util.concurrent.ConcurrentHashMap

abstract class OfferLoadController<T: OfferOWBase>(
    var curOffer: T,
    var listener: ((T) -> Unit)? = null
): BaseOWUnit(curOffer.unitId) {

    override fun onUnitReady() {}

    override fun loadUnit() {
        queue.cancelAll()
        startLoadTimeout()

        resultKey = createRequestId()

        // The timeout below retries only while the count is neither 1 (set by resetRetry) nor 2
        // (set by doLoadFailRetry), so a load still at 3 after 5 seconds counts as timed out.
        super.setLoadCount(3)
        requestFromServer(resultKey)
    }

    override fun onRequestError(what: String, error: RXError) {
        doLoadFailRetry(error)
    }


    private val unitId14 = curOffer.unitId
    private var queue: TaskQueue = TaskQueue.create(unitId14)
    private val iconType: String by lazy {
        when (adType()) {
            14 -> "ow_native_icon"
            15 -> "ow_flowicon"
            16 -> "ow_native"
            else -> "unknown"
        }
    }
    var resultKey = ""

    private fun getQueueKey(): String {
        return "r_$unitId14"
    }

    private fun getOrCreateQueue(): TaskQueue {
        if (!queues2.containsKey(getQueueKey())) {
            queues2[getQueueKey()] = TaskQueue.create(getQueueKey())
        }
        return queues2[getQueueKey()]!!
    }

    // Reports a load timeout if the load is still pending after 5 seconds
    private fun startLoadTimeout() {
        queue.startDefault().postDelayedOnMain(5000L) { _, _ ->
            if (getLoadCount() != 1 && getLoadCount() != 2) {
                doLoadFailRetry(RXError.AD_LOAD_TIMEOUT)
            }
        }
    }


    private var retryCount = 0

    fun doLoadFailRetry(error: RXError) {
        queue.cancelAll()
        setLoadCount(2)

        if (retryCount < 3) {
            // Delays are 1 s, 2 s and 3 s for retryCount 0, 1 and 2. The retry goes on the shared
            // queue, so the cancelAll on queue inside loadUnit clears only the old timeout and not
            // the pending retry.
            getOrCreateQueue().startDefault().postDelayedOnMain((retryCount + 1) * 1000L) { _, _ -> loadUnit() }
            retryCount++
        }
    }

    fun resetRetry() {
        queue.cancelAll()
        setLoadCount(1)
        retryCount = 0
    }


    fun reload() {
        cancelQueue()
        getOrCreateQueue().startDefault().postOnMain { _, _ -> loadUnit() }
    }

    open fun release() {
        queue.cancelAll()
        queue.quit()
        if (queues2.containsKey(getQueueKey())) {
            queues2[getQueueKey()]!!.quit()
            queues2.remove(getQueueKey())
        }
    }

    fun cancelQueue() {
        getOrCreateQueue().cancelAll()
    }


    companion object {
        private val queues2: MutableMap<String, TaskQueue> = ConcurrentHashMap()

        fun getTempMap(): MutableMap<String, TaskQueue> {
            return queues2
        }
    }
}
