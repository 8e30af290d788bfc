/*
 * Tracks per-unit load and show status codes and a per-unit TaskQueue, all kept in static
 * concurrent maps keyed by unit id and so shared by every instance with the same id. The
 * constructor seeds both statuses with 0 the first time a non-empty id appears. scheduleLoad arms
 * a delayed task that calls resetLoadCount, which sets the load status to 2; cancelLoadTimer and
 * flushQueue cancel that task. An empty id bypasses the maps and reads as status 2.
 */
package com.alrebex.core;

import android.text.TextUtils;

import com.alrebex.constants.CodeDefs.CodeDef;
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ad unit state management
 */
public abstract class UnitStateBase {

    private final String unitId;

    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }

    public UnitStateBase(String unitId) {

        this.unitId = unitId;
        // Seeds only missing keys, so a second instance for the same id keeps the current status
        // instead of resetting it to 0.
        if (!TextUtils.isEmpty(this.unitId)) {
            if (!loadCount.containsKey(this.unitId)) {
                loadCount.put(this.unitId, 0);
            }
        }
        if (!TextUtils.isEmpty(this.unitId)) {
            if (!showCount.containsKey(this.unitId)) {
                showCount.put(this.unitId, 0);
            }
        }
    }

    /**
     * Static, so a status outlives any single instance and is seen by every instance with the same
     * unit id.
     */
    private static final Map<String, Integer> loadCount = new ConcurrentHashMap<>();
    private static final Map<String, Integer> showCount = new ConcurrentHashMap<>();
    private static final Map<String, TaskQueue> queues = new ConcurrentHashMap<>();

    /**
     * Initialize task queue
     */
    public final void flushQueue() {
        // Creates the queue on first use, then cancels its pending tasks and restarts it, which
        // also drops a timeout armed by scheduleLoad.
        if (!TextUtils.isEmpty(unitId)) {
            if (!queues.containsKey(unitId)) {
                String id = unitId;
                TaskQueue newQueue = TaskQueue.create(id);
                queues.put(id, newQueue);
            }
        }
        TaskQueue taskQueue = queues.get(unitId);
        if (taskQueue != null) {
            taskQueue.cancelAll();
            taskQueue.startDefault();
        }
    }

    public final void setLoadCount(@CodeDef int value) {
        // The new value is seen by every instance that shares this unit id.
        loadCount.put(unitId, value);
    }

    public final void scheduleLoad(long loadTime) {
        if (!TextUtils.isEmpty(unitId)) {
            if (!queues.containsKey(unitId)) {
                String id = unitId;
                TaskQueue newQueue = TaskQueue.create(id);
                queues.put(id, newQueue);
            }
        }
        // With an empty unit id no queue is created, so there is nothing to schedule.
        TaskQueue queue = TextUtils.isEmpty(unitId) ? null : queues.get(unitId);
        if (queue == null) {
            return;
        }
        // Cancelling first keeps only the latest timeout, so calling again restarts the timer from
        // loadTime.
        queue.cancelAll();
        // Once the delayed task runs, the load state is reset
        queue.startDefault().postDelayed(loadTime, (taskQueue, bundle) -> resetLoadCount());
    }

    /**
     * Cancels the pending load timeout of scheduleLoad
     */
    public final void cancelLoadTimer() {
        TaskQueue queue = TextUtils.isEmpty(unitId) ? null : queues.get(unitId);
        if (queue != null) {
            queue.cancelAll();
        }
    }

    /**
     * Get loading status
     * @return Status code
     */
    @CodeDef
    public final int getLoadCount() {
        final int s;
        if (TextUtils.isEmpty(unitId)) {
            // An empty id reports 2, the same value resetLoadCount writes.
            s = 2;
        } else {
            // The constructor seeded this key and the shown code never removes it, so unboxing
            // gets a value for a non-empty id.
            s = loadCount.get(unitId);
        }
        return s;
    }

    public final void setShowCount(@CodeDef int value) {
        showCount.put(unitId, value);
    }

    /**
     * Get display status
     * @return Status code
     */
    @CodeDef
    public final int getShowCount() {
        final int s;
        if (TextUtils.isEmpty(unitId)) {
            s = 2;
        } else {
            // Same lookup as getLoadCount, against the show map.
            s = showCount.get(unitId);
        }
        return s;
    }

    /**
     * Reset loading flag
     */
    public void resetLoadCount() {
        // Runs from the delayed task in scheduleLoad; it is not final, so subclasses can add work
        // when the timeout fires.
        setLoadCount(2);
    }
}
