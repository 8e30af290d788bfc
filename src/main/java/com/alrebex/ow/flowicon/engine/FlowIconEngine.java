/*
 * Base for flow-icon engines that get their task queues from one process-wide concurrent map keyed
 * by each engine's key. getQueue creates a queue on first use, so engines that report the same key
 * share one queue. releaseQueue quits that queue and removes it, so the next getQueue builds a
 * fresh one. Subclasses supply the key and the show and half-hide behaviour.
 */
package com.alrebex.ow.flowicon.engine;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alrebex.rcommonlib.tools.rqueue.TaskQueue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FlowIconEngine {

    public static final Companion Companion;
    /**
     * Static, so a queue lives beyond any single engine object until releaseQueue removes it.
     */
    private static final Map<String, TaskQueue> flowIconTempMap;

    public static final class Companion {
        private Companion() {
        }

        public final Map<String, TaskQueue> getFlowIconTempMap() {
            return (FlowIconEngine.flowIconTempMap);
        }

        
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        Companion = new Companion((DefaultConstructorMarker) null);
        flowIconTempMap = new ConcurrentHashMap<>();
    }

    public abstract String getEngineKey();

    public abstract void show();

    public abstract void halfHide();


    public final TaskQueue getQueue() {
        String key = getEngineKey();
        Map<String, TaskQueue> queues = Companion.getFlowIconTempMap();
        // For example, a template engine for unit 42 has key h_42. The first call creates and
        // stores its queue, and later calls return that same queue.
        if (!queues.containsKey(key)) {
            TaskQueue queue = TaskQueue.create(key);
            Intrinsics.checkNotNullExpressionValue(queue, "queue(engineKey)");
            queues.put(key, queue);
        }
        
        TaskQueue value = queues.get(key);
        Intrinsics.checkNotNull(value);
        return value;
    }

    public void releaseQueue() {
        String engineKey = getEngineKey();
        Map<String, TaskQueue> queues = Companion.getFlowIconTempMap();
        if (queues.containsKey(engineKey)) {
            Object queue = queues.get(engineKey);
            Intrinsics.checkNotNull(queue);
            ((TaskQueue) queue).quit();
            queues.remove(engineKey);
        }
    }
}
