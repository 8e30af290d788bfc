/*
 * Stores events and dispatches them in groups. A group goes out when the count of saved events
 * reaches batchSize, or when a one-second timer has ticked tickLimit times. Both triggers go
 * through the synchronized flush, which resets the tick count and reads events back from the
 * repository. It then lowers the pending count by the number read and dispatches each event.
 */
package com.alrebex.track.scheduler.impl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.track.cache.repository.EventRepository;
import com.alrebex.track.event.TrackEvent;
import com.alrebex.track.scheduler.EventScheduler;
import com.alrebex.track.utils.LoopTimer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public final class BatchEventScheduler extends EventScheduler {

    private final int batchSize;

    private final int tickLimit;

    private int tickCount;

    private final AtomicInteger pendingCount = new AtomicInteger(0);

    private final LoopTimer ticker;

    public BatchEventScheduler() {
        // Mask 3 turns both values into -1, so the timer is not started, and because
        // incrementAndGet returns at least 1, every save meets the -1 threshold and flushes at
        // once.
        this(0, 0, 3, null);
    }

    public BatchEventScheduler(int tickLimit, int batchSize) {
        this.tickLimit = tickLimit;
        this.batchSize = batchSize;
        ticker = new LoopTimer(new LoopTimer.TickListener() {
            @Override
            public void onTick() {
                // Runs on the timer thread; since flush resets tickCount to zero, a limit of 5
                // flushes after ticks 5, 10 and 15 when no save-triggered flush comes between.
                if (++tickCount == tickLimit) {
                    flush$default(BatchEventScheduler.this, 0, 1, null);
                }
            }
        });
        // A limit of zero or less never starts the timer, leaving batchSize as the only trigger.
        if (tickLimit > 0) {
            ticker.start();
        }
    }

    public BatchEventScheduler(int tickLimit, int batchSize, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask replaces tickLimit with -1 and bit 2 replaces batchSize with -1; the
        // passed values are ignored for the set bits.
        this((mask & 1) != 0 ? -1 : tickLimit, (mask & 2) != 0 ? -1 : batchSize);
    }

    public static /* synthetic */ void flush$default(
        BatchEventScheduler batchEventScheduler,
        int i,
        int i2,
        Object obj
    ) {
        // Bit 1 selects the default -1, which flush treats as no size limit.
        if ((i2 & 1) != 0) {
            i = -1;
        }
        batchEventScheduler.flush(i);
    }

    public final synchronized void flush(int pMaxSize) {
        List<TrackEvent> mEventList;
        tickCount = 0;
        // Zero or a negative size reads all stored events; a positive size is passed to the
        // repository as the limit.
        if (pMaxSize <= 0) {
            mEventList = EventRepository.INSTANCE.getAllEvents();
        } else {
            mEventList = EventRepository.INSTANCE.getEvent(pMaxSize);
        }
        // The count is reduced in one atomic step; it can go negative if the repository held more
        // than were counted.
        pendingCount.addAndGet(-mEventList.size());
        for (TrackEvent event: mEventList) {
            dispatchEvent(event);
        }
    }

    @Override
    public void saveEvent(@NotNull TrackEvent pEvent) {
        Intrinsics.checkNotNullParameter(pEvent, "pEvent");
        super.saveEvent(pEvent);
        // Example: with batchSize 10, the tenth counted save brings the count to 10 and triggers a
        // flush.
        if (pendingCount.incrementAndGet() >= batchSize) {
            flush$default(this, 0, 1, null);
        }
    }
}
