/*
 * Represents one tracked event as a stored row, keeping the parameter maps as JSON strings so each
 * field maps to one text column. The maps are parsed back on each read. Events are built through
 * FACTORY.createEvent, which checks its arguments for null and serializes both maps with
 * JsonKt.toJsonString. It then calls the marker constructor, which forwards to the private one
 * that assigns a random UUID and the current wall-clock time.
 */
package com.alrebex.track.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.rcommonlib.freeza.annotation.ColumnInfo;
import com.alrebex.rcommonlib.freeza.annotation.Entity;
import com.alrebex.track.utils.JsonKt;

import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * TrackEvent bean
 */
@Entity(tableName = "rx_event")
public final class TrackEvent {

    /**
     * factory for building TrackEvent
     */
    public static final EventFactory FACTORY = new EventFactory(null);

    /**
     * event name
     */
    @ColumnInfo(name = "event_name")
    private final String eventName;

    @ColumnInfo(name = "user_id")
    private final String userId;

    @ColumnInfo(name = "re_id")
    private final String reId;

    /**
     * Common http add params
     */
    @ColumnInfo(name = "common_params")
    private final String commonParams;

    /**
     * Custom client add params
     */
    @ColumnInfo(name = "custom_params")
    private final String customParams;

    /**
     * event id
     */
    @ColumnInfo(name = "id")
    private final String eventId;

    /**
     * event creation timestamp
     */
    @ColumnInfo(name = "time_stamp")
    private final long timeStamp;

    /**
     * Creates an event with a fresh id and the current time
     */
    private TrackEvent(
        String pEventName,
        String pUserId,
        String pReId,
        String pCommonParams,
        String pCustomParams
    ) {
        this.eventName = pEventName;
        this.userId = pUserId;
        this.reId = pReId;
        this.commonParams = pCommonParams;
        this.customParams = pCustomParams;

        // A random UUID string serves as the id column, so two events with identical content still
        // get separate ids.
        this.eventId = UUID.randomUUID().toString();
        // Milliseconds since the epoch, taken when the object is built rather than when it is
        // sent.
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * Public entry used by the factory; the marker parameter is ignored and only selects this
     * overload.
     */
    public TrackEvent(
        String pEventName,
        String pUserId,
        String pReId,
        String pCommonParams,
        String pCustomParams,
        DefaultConstructorMarker marker
    ) {
        this(pEventName, pUserId, pReId, pCommonParams, pCustomParams);
    }

    @NotNull
    public final Map<String, Object> getCommonParams() {
        // Parses the stored string on every call, so each call returns a new map; invalid text
        // throws the JSON exception rethrown by parseJsonMap.
        return JsonKt.parseJsonMap(commonParams);
    }

    @NotNull
    public final Map<String, Object> getCustomParams() {
        return JsonKt.parseJsonMap(customParams);
    }

    @NotNull
    public final String getEventName() {
        return eventName;
    }

    @NotNull
    public final String getEventId () {
        return eventId;
    }

    public final String getReId() {
        return reId;
    }

    public final long getTimeStamp() {
        return timeStamp;
    }

    @NotNull
    public final String getUserId() {
        return userId;
    }

    public static final class EventFactory {
        private EventFactory() {

        }

        public EventFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Example: createEvent("open", "u1", "r1", {"a": 1}, {}) stores the common params as the
         * string {"a":1} and the custom params as {}.
         */
        @NotNull
        public final TrackEvent createEvent(
            @NotNull String pEventName,
            @NotNull String pUserId,
            @NotNull String pReId,
            @NotNull Map<String, ? extends Object> pCommonParams,
            @NotNull Map<String, ? extends Object> pCustomParams
        ) {
            // A null argument throws here, before any JSON is built.
            Intrinsics.checkNotNullParameter(pEventName, "pEventName");
            Intrinsics.checkNotNullParameter(pUserId, "pUserId");
            Intrinsics.checkNotNullParameter(pReId, "pReId");
            Intrinsics.checkNotNullParameter(pCommonParams, "pCommonParams");
            Intrinsics.checkNotNullParameter(pCustomParams, "pCustomParams");
            return new TrackEvent(
                pEventName,
                pUserId,
                pReId,
                JsonKt.toJsonString(pCommonParams),
                JsonKt.toJsonString(pCustomParams),
                null
            );
        }
    }
}
