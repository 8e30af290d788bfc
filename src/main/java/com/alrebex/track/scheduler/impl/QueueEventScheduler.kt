/*
 * Hands each saved event to dispatchEvent on one background thread per instance, in the order
 * saveEvent queued them, after the base class has handled it.
 */
package com.alrebex.track.scheduler.impl

import com.alrebex.track.event.TrackEvent
import java.util.concurrent.LinkedBlockingDeque

internal class QueueEventScheduler : com.alrebex.track.scheduler.EventScheduler() {

    private val queue: LinkedBlockingDeque<TrackEvent> by lazy {
        LinkedBlockingDeque()
    }

    init {
        Thread{
            try {
                // take blocks until an event arrives, and an interrupt ends both the loop and the
                // thread.
                while (true) {
                    val event = queue.take()
                    dispatchEvent(event)
                }
            } catch (e: InterruptedException) {
                // interrupted: stop consuming the queue
            }
        }.start()
    }

    override fun saveEvent(pEvent: TrackEvent) {
        super.saveEvent(pEvent)
        queue.put(pEvent)
    }
}
