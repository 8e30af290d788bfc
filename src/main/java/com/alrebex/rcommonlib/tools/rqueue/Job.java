package com.alrebex.rcommonlib.tools.rqueue;

import android.os.Bundle;

public interface Job {
    /**
     * Do something
     * @param ctx  the context of TaskQueue
     * @param extras the extras of TaskQueue
     */
    void doing(TaskQueue ctx, Bundle extras);
}
