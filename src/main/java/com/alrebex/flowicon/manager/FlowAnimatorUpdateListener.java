/*
 * Adapts a ValueAnimator frame callback into a call to FlowAnimator.update, passing the captured
 * window layout params, window manager, view and animator together with the animation that ticked.
 * The leading argument is always true for this listener.
 */
package com.alrebex.flowicon.manager;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

public final class FlowAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;
    public final View view;
    public final ValueAnimator animator;

    public FlowAnimatorUpdateListener(WindowManager.LayoutParams layoutParams,
                                      WindowManager windowManager,
                                      View view,
                                      ValueAnimator animator) {
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        FlowAnimator.update(true, layoutParams, windowManager, view, animator, animation);
    }
}
