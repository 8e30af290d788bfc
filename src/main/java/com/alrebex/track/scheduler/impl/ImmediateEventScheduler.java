/*
 * Stores each event and at once hands that same event to the sender, so the stored row remains
 * only until the sender deletes it.
 */
package com.alrebex.track.scheduler.impl;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.track.event.TrackEvent;
import com.alrebex.track.scheduler.EventScheduler;

import org.jetbrains.annotations.NotNull;

public final class ImmediateEventScheduler extends EventScheduler {

    @Override
    public void saveEvent(@NotNull TrackEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        super.saveEvent(pEvent);
        dispatchEvent(pEvent);
    }
}
