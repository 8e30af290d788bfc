/*
 * Runnable that adds one view to the RXSDKOWBridge container, filling it, since -1 for both sizes
 * means match parent.
 */
package com.alrebex.bridge;

import android.view.View;

public final class ContainerViewAdder implements Runnable {
    public final View view;

    public ContainerViewAdder(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        RXSDKOWBridge.getContainer().addView(this.view, -1, -1);
    }
}
