/*
 * Stores, reads and deletes TrackEvent records through the inherited EntityDao calls;
 * EventRepository is its caller.
 */
package com.alrebex.track.cache.dao

import com.alrebex.rcommonlib.freeza.DatabaseWrapper
import com.alrebex.rcommonlib.freeza.EntityDao
import com.alrebex.rcommonlib.freeza.annotation.Parameter
import com.alrebex.track.event.TrackEvent

internal class EventDao(db: DatabaseWrapper) : EntityDao(db) {

    fun insertEvent(pEvent: TrackEvent) {
        insert(pEvent)
    }

    fun getAllEvent() = select(TrackEvent::class.java, null, null, null, null)

    /**
     * Same select as getAllEvent, except that pCount goes in the last argument.
     */
    fun getEvent(pCount: Int) = select(TrackEvent::class.java, null, null, null, pCount)

    /**
     * pId defaults to pEvent.eventId, and the result is true only when delete returns a count
     * above zero.
     */
    fun deleteEventById(pEvent: TrackEvent, @Parameter(columnName = "id") pId: String = pEvent.eventId): Boolean =
        delete(
            TrackEvent::class.java, { arrayOf(pId) }, null
        ) > 0
}
