/*
 * Polls for the device's advertising id. While the id is empty, checkGaid reschedules itself on a
 * shared Timer one second later, for at most three retries. It then cancels the timer and records
 * an rx_gaid_not_empty event only if an id was found.
 */
package com.alrebex.tools;

import android.content.Context;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.rcommonlib.utils.DeviceUtil;
import com.alrebex.track.EventTracker;

import java.util.Timer;
import java.util.TimerTask;

public final class GaidChecker {
    /**
     * Counts across calls and is never reset. A later checkGaid on the same instance after three
     * retries therefore checks once and does not retry.
     */
    private int retryCount;
    private Timer timer;

    // Retries up to three times, one second apart, while the advertising id is still empty.
    public final void checkGaid(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (TextUtils.isEmpty(DeviceUtil.getAdId(context)) && retryCount < 3) {
            retryCount++;
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkGaid(context);
                }
            }, 1000L);
            return;
        }
        if (timer != null) {
            // Cancelling ends the timer's thread, and clearing the field lets a later retry create
            // a new one.
            timer.cancel();
            timer = null;
        }
        if (!TextUtils.isEmpty(DeviceUtil.getAdId(context))) {
            EventTracker.Companion.getInstance().trackEvent("rx_gaid_not_empty", java.util.Collections.emptyMap());
        }
    }
}
