package com.ironsource.mediationsdk.worker;

import org.json.JSONObject;

/**
 * Stand-in for the closed ironSource SDK: one tracked event: its id, time and properties.
 */
public final class EventData {
    public final int eventId;
    public final long timestamp;
    public final JSONObject additionalData;

    public EventData(int eventId, long timestamp, JSONObject additionalData) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.additionalData = additionalData;
    }
}
