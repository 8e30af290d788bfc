/*
 * Keeps one TaskQueue per engine key in a static map shared by every FlowEngine subclass, so two
 * engines returning the same key use the same queue. getOrCreateQueue creates the queue on first
 * use and returns the stored one afterwards, while releaseQueue quits it and drops it from the
 * map. Subclasses supply the key and their own show and hide behaviour.
 */
package com.alrebex.flowicon.engine;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.rcommonlib.tools.rqueue.TaskQueue;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FlowEngine {

    public abstract String engineKey();

    private static final Map<String, TaskQueue> queues = new ConcurrentHashMap<>();

    public final TaskQueue getOrCreateQueue() {
        String key = engineKey();
        if (!queues.containsKey(key)) {
            TaskQueue queue = TaskQueue.create(key);
            queues.put(key, queue);
        }
        TaskQueue taskQueue = queues.get(key);
        Objects.requireNonNull(taskQueue);
        return taskQueue;
    }

    public void releaseQueue() {
        String key = engineKey();
        if (queues.containsKey(key)) {
            TaskQueue taskQueue = queues.get(key);
            Objects.requireNonNull(taskQueue);
            // The queue is quit before removal, so a later getOrCreateQueue builds a fresh queue
            // instead of returning a stopped one.
            taskQueue.quit();
            queues.remove(key);
        }
    }

    public abstract void show();

    public abstract void hide();

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the static map itself, so changes made through it affect every engine.
         */
        public final Map<String, TaskQueue> getFlowIconTempMap() {
            return FlowEngine.queues;
        }
    }

    public static final Companion Companion = new Companion(null);
}
