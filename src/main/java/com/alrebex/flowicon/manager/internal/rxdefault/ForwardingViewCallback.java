package com.alrebex.flowicon.manager.internal.rxdefault;

import android.view.MotionEvent;
import android.view.View;

import com.alrebex.flowicon.manager.internal.ViewEventCallback;

/**
 * The flow icon window's touch callback: hands each call on to the wrapped callback unchanged.
 */
public final class ForwardingViewCallback implements ViewEventCallback {
    private final ViewEventCallback delegate;

    public ForwardingViewCallback(ViewEventCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        delegate.onClick(view);
    }

    @Override
    public void onTouch(View view, MotionEvent event) {
        delegate.onTouch(view, event);
    }
}
