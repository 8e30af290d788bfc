/*
 * Runnable that, when RXSDKBridge's native container exists, posts a HostViewAdder onto that
 * container's queue; otherwise the view is dropped.
 */
package com.alrebex.bridge;

import android.view.View;

public final class HostViewPoster implements Runnable {
    public final View view;

    public HostViewPoster(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (RXSDKBridge.getNativeContainer() != null) {
            RXSDKBridge.getNativeContainer().post(new HostViewAdder(this.view));
        }
    }
}
