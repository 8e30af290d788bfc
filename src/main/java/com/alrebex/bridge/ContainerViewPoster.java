/*
 * Runnable that, when the RXSDKOWBridge container exists, posts a ContainerViewAdder onto the
 * container's own queue; with no container the view is dropped.
 */
package com.alrebex.bridge;

import android.view.View;

public final class ContainerViewPoster implements Runnable {
    public final View view;

    public ContainerViewPoster(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (RXSDKOWBridge.getContainer() != null) {
            RXSDKOWBridge.getContainer().post(new ContainerViewAdder(this.view));
        }
    }
}
