/*
 * Wraps another FlowDragListener and forwards both callbacks to it unchanged, after checking that
 * each argument is non-null.
 */
package com.alrebex.ow.flowicon.manager.internal.rxdefault;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.ow.flowicon.manager.internal.FlowDragListener;

public final class ProxyFlowDragListener implements FlowDragListener {
    /**
     * Required to be non-null at construction, so forwarding never has to check the delegate.
     */
    private final FlowDragListener delegate;

    public ProxyFlowDragListener(FlowDragListener proxy) {
        Intrinsics.checkNotNullParameter(proxy, "proxy");
        this.delegate = proxy;
    }

    @Override // com.alrebex.ow.flowicon.manager.internal.FlowDragListener
    public void onDragStart(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.delegate.onDragStart(view);
    }

    @Override // com.alrebex.ow.flowicon.manager.internal.FlowDragListener
    public void onDrag(View view, MotionEvent event) {
        // A null view or event throws here before reaching the delegate, so the delegate only ever
        // receives non-null arguments.
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(event, "event");
        this.delegate.onDrag(view, event);
    }
}
