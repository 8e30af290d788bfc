package com.alrebex.rcommonlib.tools.rqueue;

import android.os.Bundle;

public interface ErrorListener {
    /**
     * Process error
     * @param e  the exception
     * @param extras the extras of TaskQueue
     */
    void onError(Throwable e, Bundle extras);
}
