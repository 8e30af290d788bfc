/*
 * Forwards each frame of a ValueAnimator to RefreshEngine.applyAnimationFrame, passing the layout
 * params, window manager, view and animator captured at construction together with the animator
 * that reported the update.
 */
package com.alrebex.ow.flowicon.manager;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

public final class FlowAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * These four fields are set once and passed unchanged on every frame; the leading flag this
     * listener passes is the literal true.
     */
    public final WindowManager.LayoutParams layoutParams;
    public final WindowManager windowManager;
    public final View view;
    public final ValueAnimator animator;

    public FlowAnimationListener(WindowManager.LayoutParams layoutParams, WindowManager windowManager, View view, ValueAnimator animator) {
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
        this.view = view;
        this.animator = animator;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        RefreshEngine.applyAnimationFrame(true, this.layoutParams, this.windowManager, this.view, this.animator, valueAnimator);
    }
}
