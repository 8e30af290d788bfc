/*
 * Blocks the thread running it for the given milliseconds, delaying later tasks on that thread;
 * interruption is swallowed.
 */
package com.alrebex.rcommonlib.tools.rqueue;

import android.os.Bundle;

class SleepJob implements Job {
    private final long millis;

    public SleepJob(long millis) {
        this.millis = millis;
    }

    @Override
    public void doing(TaskQueue queue, Bundle extras) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            // Do nothing
        }
    }
}
