/*
 * Gives the process one entry point for event storage: the object takes its EventDao from the
 * shared database holder once, on first use, and forwards each call to it unchanged.
 */
package com.alrebex.track.cache.repository

import com.alrebex.track.cache.RXEventDataBase
import com.alrebex.track.cache.dao.EventDao
import com.alrebex.track.event.TrackEvent

internal object EventRepository {
    private val eventDao: EventDao = RXEventDataBase.DatabaseHolder.database.getRXEventDao()

    fun insertEvent(pEvent: TrackEvent) = eventDao.insertEvent(pEvent)

    fun getAllEvents() = eventDao.getAllEvent()

    fun getEvent(pCount: Int = 1) = eventDao.getEvent(pCount)

    fun deleteEvent(pEvent: TrackEvent) = eventDao.deleteEventById(pEvent)
}
