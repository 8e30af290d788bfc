/*
 * Calls a listener about once a second on its own thread, using a Looper and Handler created on
 * that thread. start sets the running flag and starts the thread, which prepares the looper and
 * posts the first tick after one interval. Each tick calls the listener and reposts itself while
 * running holds. stop clears the flag and quits the looper; a later start builds a new thread,
 * because a Java thread can be started only once.
 */
package com.alrebex.track.utils;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LoopTimer {

    @NotNull
    private final TickListener listener;

    private final long intervalMs;

    private Thread thread;

    private volatile boolean running;

    private volatile Handler handler;

    @NotNull
    private final Runnable tickTask;

    public LoopTimer(@NotNull TickListener pListener) {
        Intrinsics.checkNotNullParameter(pListener, "mListener");
        this.listener = pListener;
        this.intervalMs = 1000;
        this.thread = new Thread(() -> runLooper(this));
        this.tickTask = new Runnable() {
            @Override
            public void run() {
                listener.onTick();
                if (running) {
                    // Reposting only while running is true ends the chain once stop has cleared
                    // the flag.
                    handler.postDelayed(this, intervalMs);
                }
            }
        };
    }

    private static final void runLooper(LoopTimer timer) {
        Intrinsics.checkNotNullParameter(timer, "this$0");
        Looper.prepare();
        timer.handler = new Handler();
        if (!timer.running) {
            return;
        }
        timer.handler.postDelayed(timer.tickTask, timer.intervalMs);
        Looper.loop();
    }

    public final void start() {
        if (running) {
            return;
        }
        running = true;
        if (thread.getState() != Thread.State.NEW) {
            thread = new Thread(() -> runLooper(this));
        }
        thread.start();
    }

    public final void stop() {
        running = false;
        // The handler exists only after the thread has run; if it is not set yet, the thread
        // sees the cleared flag and ends without looping. Otherwise the looper is quit.
        Handler h = handler;
        if (h != null) {
            h.removeCallbacks(tickTask);
            h.getLooper().quit();
        }
    }

    public static interface TickListener {
        public void onTick();
    }
}
