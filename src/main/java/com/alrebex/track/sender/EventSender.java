package com.alrebex.track.sender;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.TrackEvent;

import org.jetbrains.annotations.NotNull;

public abstract class EventSender {

    @NotNull
    public abstract String getUrl();

    /**
     * The base action removes the stored row before anything is transmitted, so a later failure
     * does not leave the event for a retry.
     */
    public void sendEvent(@NotNull TrackEvent pEvent, @NotNull String pUrl) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        Intrinsics.checkNotNullParameter(pUrl, "pUrl");
        EventRepository.INSTANCE.deleteEvent(pEvent);
    }
}
