/*
 * Sends a click to onSingleClick only when more than intervalMillis has passed since the last
 * accepted click, otherwise to onFastClick, which does nothing unless overridden.
 */
package com.alrebex.rcommonlib.view;

import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private long intervalMillis;

    public DebouncedClickListener() {
        this(0, 1, null);
    }

    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public DebouncedClickListener(long intervalMillis, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1000L : intervalMillis);
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime alone, so with 1000 ms, clicks 600 and 1001 ms after
        // an accepted one are fast and single; exactly 1000 counts as fast.
        if (currentTime - lastClickTime > intervalMillis) {
            onSingleClick(view);
            lastClickTime = currentTime;
        } else {
            onFastClick(view);
        }
    }

    public abstract void onSingleClick(View view);

    public void onFastClick(View view) {

    }
}
