package com.alrebex.flowicon.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import kotlin.Pair;

import com.alrebex.RXError;
import com.alrebex.flowicon.manager.internal.FlowIconController;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.flowicon.FlowConfig;
import com.alrebex.out.flowicon.RXFlowIconEventListener;

/**
 * The window of one flow icon: the template inside a frame, added over the activity as a panel of its window (the
 * token is the activity's decor view token), placed from the config and dragged when the config allows. Its state is
 * kept in the unit's FlowIconController, whose callback hears the touches; its events go to the config's listener.
 */
public final class FlowView {

    public interface Callback {
        void onCreate(boolean isSuccess);
    }

    private final Activity activity;
    private final View layoutView;
    private final FlowConfig config;
    private final FlowIconController controller;
    private FrameLayout parent;
    private WindowManager.LayoutParams layoutParams;
    private float downX;
    private float downY;
    private int downParamX;
    private int downParamY;

    public FlowView(Activity activity, View layoutView, FlowConfig config, FlowIconController controller) {
        this.activity = activity;
        this.layoutView = layoutView;
        this.config = config;
        this.controller = controller;
    }

    private RXAdInfo adInfo() {
        return new RXAdInfo(controller.getUnitIdString(), 0.0d);
    }

    @SuppressLint("ViewConstructor")
    private final class Frame extends FrameLayout {
        private boolean laidOut;

        Frame() {
            super(activity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            onTouch(event);
            return controller.isDrag() || super.onInterceptTouchEvent(event);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            onTouch(event);
            return controller.isDrag() || super.onTouchEvent(event);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            RXFlowIconEventListener eventListener = config.getFlowEventListener();
            if (!laidOut && eventListener != null) {
                eventListener.onCreated(adInfo());
            }
            laidOut = true;
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            RXFlowIconEventListener eventListener = config.getFlowEventListener();
            if (eventListener != null) {
                eventListener.onDismiss(adInfo());
            }
        }
    }

    public void create(Callback callback) {
        RXFlowIconEventListener eventListener = config.getFlowEventListener();
        try {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.token = activity.getWindow().getDecorView().getWindowToken();
            params.format = PixelFormat.TRANSLUCENT;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (config.getImmersionStatusBar()) {
                params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            }
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (config.getCustomAbsoluteLocation()) {
                params.x = config.getAbsoluteLocation().getFirst();
                params.y = config.getAbsoluteLocation().getSecond();
            } else {
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                Pair<Integer, Integer> percent = config.getPercentLocation();
                params.x = (metrics.widthPixels - config.getWidth()) * percent.getFirst() / 100;
                params.y = (metrics.heightPixels - config.getHeight()) * percent.getSecond() / 100;
            }
            parent = new Frame();
            parent.addView(layoutView);
            activity.getWindowManager().addView(parent, params);
            layoutParams = params;
            controller.setCreated(true);
            controller.setShow(true);
            callback.onCreate(true);
        } catch (RuntimeException e) {
            if (eventListener != null) {
                eventListener.onCreateError(adInfo(), new RXError(RXError.ERROR_CODE_AD_CREATE, String.valueOf(e.getMessage())));
            }
            callback.onCreate(false);
        }
    }

    private void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downParamX = layoutParams.x;
                downParamY = layoutParams.y;
                controller.getDragListener().onTouch(parent, event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                if (config.getDragEnable() && (controller.isDrag() || Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    controller.setDrag(true);
                    layoutParams.x = downParamX + (int) dx;
                    layoutParams.y = downParamY + (int) dy;
                    activity.getWindowManager().updateViewLayout(parent, layoutParams);
                }
                controller.getDragListener().onTouch(parent, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.setDrag(false);
                controller.getDragListener().onClick(parent);
                break;
            default:
                break;
        }
    }

    public void setVisibility(int visibility) {
        if (parent == null) {
            return;
        }
        parent.setVisibility(visibility);
        controller.setShow(visibility == View.VISIBLE);
        RXFlowIconEventListener eventListener = config.getFlowEventListener();
        if (eventListener != null) {
            if (visibility == View.VISIBLE) {
                eventListener.onShow(adInfo());
            } else {
                eventListener.onHide(adInfo());
            }
        }
    }

    public void destroy() {
        if (parent != null) {
            activity.getWindowManager().removeViewImmediate(parent);
            parent = null;
        }
        controller.setCreated(false);
        controller.setShow(false);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public Activity getActivity() {
        return activity;
    }
}
