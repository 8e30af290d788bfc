package com.ironsource.mediationsdk.worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the closed ironSource SDK's event store: publish hands the event to the SDK's worker
 * thread, which keeps it in events (the SDK's upload to its servers is not rebuilt).
 */
public abstract class EventPublisher {
    public final List<EventData> events = Collections.synchronizedList(new ArrayList<EventData>());

    public void publish(final EventData data) {
        WorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                events.add(data);
            }
        });
    }
}
