package com.alrebex.track.sender;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.TrackEvent;

import org.jetbrains.annotations.NotNull;

public abstract class EventSender {

    @NotNull
    public abstract String getUrl();

    /**
     * The base action removes the stored row; a sender calls it once the event is transmitted, so
     * a failure leaves the event stored.
     */
    public void sendEvent(@NotNull TrackEvent pEvent, @NotNull String pUrl) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        Intrinsics.checkNotNullParameter(pUrl, "pUrl");
        EventRepository.INSTANCE.deleteEvent(pEvent);
    }
}
