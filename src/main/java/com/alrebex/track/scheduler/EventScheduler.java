/*
 * Base scheduler that stores each event through the shared repository and, once a sender has been
 * set, hands events to it together with that sender's URL. Subclasses decide when dispatchEvent
 * runs relative to saveEvent.
 */
package com.alrebex.track.scheduler;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.TrackEvent;
import com.alrebex.track.sender.EventSender;

import org.jetbrains.annotations.NotNull;

public class EventScheduler {

    private EventSender sender;

    public final void dispatchEvent(@NotNull TrackEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        // With no sender set, dispatch does nothing and the stored event stays in the repository.
        EventSender eventSender = sender;
        if (eventSender != null) {
            String url = eventSender.getUrl();
            // A null URL is passed on as an empty string, because sendEvent requires a non-null
            // URL.
            if (url == null) {
                url = "";
            }
            eventSender.sendEvent(pEvent, url);
        }
    }

    public final void setSender(@NotNull EventSender pSender) {
        Intrinsics.checkNotNullParameter(pSender, "pSender");
        this.sender = pSender;
    }

    public void saveEvent(@NotNull TrackEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        EventRepository.INSTANCE.insertEvent(pEvent);
    }
}
