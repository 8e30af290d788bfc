/*
 * Runnable that adds one view to RXSDKBridge's native container, filling it, since -1 for both
 * sizes means match parent.
 */
package com.alrebex.bridge;

import android.view.View;

public final class HostViewAdder implements Runnable {
    public final View view;

    public HostViewAdder(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        RXSDKBridge.getNativeContainer().addView(this.view, -1, -1);
    }
}
