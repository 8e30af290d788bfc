/*
 * Root frame layout for a flow window that reports its layout, touches and detachment to outside
 * hooks. Every non-null touch event, whether seen while intercepting or while handling, goes first
 * to the optional TouchListener. While the FlowInternal says a drag is in progress, the layout
 * claims the event so its children stop receiving it. The first layout pass fires the
 * LayoutListener, and detaching from the window reports a dismiss for the unit through the
 * config's event listener.
 */
package com.alrebex.ow.flowicon.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.alrebex.out.RXAdInfo;
import com.alrebex.out.ow.flowicon.OWFlowConfig;
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener;
import com.alrebex.ow.flowicon.manager.internal.FlowInternal;
import com.alrebex.ow.flowicon.manager.internal.TouchListener;

@SuppressLint("ViewConstructor")
public final class ParentFrameLayout extends FrameLayout {

    private final OWFlowConfig config;

    private final FlowInternal internal;

    private LayoutListener layoutListener;

    private TouchListener touchListener;

    /**
     * Set on the first layout pass so the layout listener fires at most once per instance; a
     * listener set after that first pass is never called.
     */
    private boolean laidOut;

    public final LayoutListener getLayoutListener() {
        return this.layoutListener;
    }

    public final TouchListener getTouchListener() {
        return this.touchListener;
    }

    public final void setLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    public final void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public interface LayoutListener {

        void onLayout();
    }

    public ParentFrameLayout(Context context, OWFlowConfig config, FlowInternal internal, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.config = config;
        this.internal = internal;
    }

    // Default-argument form: bit 8 drops the attribute set, bit 0x10 drops the style attribute.
    public ParentFrameLayout(Context context, OWFlowConfig config, FlowInternal internal, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, config, internal, (mask & 8) != 0 ? null : attributeSet, (mask & 0x10) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Runs on any detach from the window, so each detach produces one onDismiss for the unit key
     * when an event listener is configured.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RXOWFlowIconEventListener eventListener = this.config.getFlowEventListener();
        if (eventListener != null) {
            eventListener.onDismiss(new RXAdInfo(this.internal.getUnitKey(), 0.0d));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            TouchListener touchListener = this.touchListener;
            if (touchListener != null) {
                touchListener.onTouch(motionEvent);
            }
        }
        // Intercepting while dragging sends the rest of the gesture to this layout's onTouchEvent
        // instead of its children; otherwise FrameLayout's default decision stands, so the touch
        // listener may see events from either method.
        return this.internal.getDragging() || super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.laidOut) {
            return;
        }
        this.laidOut = true;
        LayoutListener layoutListener = this.layoutListener;
        if (layoutListener != null) {
            layoutListener.onLayout();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null) {
            TouchListener touchListener = this.touchListener;
            if (touchListener != null) {
                touchListener.onTouch(event);
            }
        }
        // Returning true while dragging consumes the event; when not dragging, the default View
        // handling decides, which returns false for a layout that is not clickable.
        return this.internal.getDragging() || super.onTouchEvent(event);
    }
}
