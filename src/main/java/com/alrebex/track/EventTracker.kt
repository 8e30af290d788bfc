package com.alrebex.track

import android.content.Context
import com.alrebex.RXSDK
import com.alrebex.track.event.TrackEvent
import com.alrebex.track.scheduler.EventScheduler
import com.alrebex.track.scheduler.impl.ImmediateEventScheduler
import com.alrebex.track.sender.impl.HttpEventSender

/**
 * The SDK's analytics: each event is stored in the event database with the common parameters given at init, then
 * sent to the analytics endpoint; once the endpoint has taken it, it is removed from the store. Events before init are
 * dropped.
 */
class EventTracker private constructor() {
    var context: Context? = null
        private set
    private var commonParams: Map<String, Any> = emptyMap()
    private val scheduler: EventScheduler by lazy {
        ImmediateEventScheduler().apply { setSender(HttpEventSender()) }
    }

    fun init(context: Context, commonParams: Map<String, Any>) {
        this.context = context.applicationContext
        this.commonParams = commonParams
    }

    fun trackEvent(eventName: String, params: Map<String, Any> = emptyMap()) {
        if (context == null) return
        scheduler.saveEvent(TrackEvent.FACTORY.createEvent(eventName, RXSDK.rxUid, "", commonParams, params))
    }

    companion object {
        val instance: EventTracker by lazy { EventTracker() }
    }
}
