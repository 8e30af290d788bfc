package com.alrebex.ow.flowicon.manager;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import kotlin.Pair;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.ow.flowicon.OWFlowConfig;
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener;
import com.alrebex.ow.flowicon.manager.internal.FlowInternal;

/**
 * The window of one OW flow icon: the template inside a ParentFrameLayout, added over the activity as a panel of its
 * window (the token is the activity's decor view token), placed from the config and dragged when the config allows.
 * Its state is kept in the unit's FlowInternal; its events go to the config's listener.
 */
public final class FlowWindow {

    public interface CreateListener {
        void onCreate(boolean isLoaded);
    }

    private final Activity activity;
    private final View layoutView;
    private final OWFlowConfig config;
    private final FlowInternal internal;
    private ParentFrameLayout parent;
    private WindowManager.LayoutParams layoutParams;
    private float downX;
    private float downY;
    private int downParamX;
    private int downParamY;

    public FlowWindow(Activity activity, View layoutView, OWFlowConfig config, FlowInternal internal) {
        this.activity = activity;
        this.layoutView = layoutView;
        this.config = config;
        this.internal = internal;
    }

    private RXAdInfo adInfo() {
        return new RXAdInfo(internal.getUnitKey(), 0.0d);
    }

    public void create(CreateListener listener) {
        RXOWFlowIconEventListener eventListener = config.getFlowEventListener();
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
            parent = new ParentFrameLayout(activity, config, internal, null, 0);
            parent.addView(layoutView);
            parent.setLayoutListener(() -> {
                if (eventListener != null) {
                    eventListener.onCreated(adInfo());
                }
            });
            parent.setTouchListener(this::onTouch);
            activity.getWindowManager().addView(parent, params);
            layoutParams = params;
            internal.setCreated(true);
            internal.setShowing(true);
            listener.onCreate(true);
        } catch (RuntimeException e) {
            if (eventListener != null) {
                eventListener.onCreateError(adInfo(), new RXError(RXError.ERROR_CODE_AD_CREATE, String.valueOf(e.getMessage())));
            }
            listener.onCreate(false);
        }
    }

    private void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downParamX = layoutParams.x;
                downParamY = layoutParams.y;
                internal.getDragListener().onDrag(parent, event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                if (config.getDragEnable() && (internal.getDragging() || Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    internal.setDragging(true);
                    layoutParams.x = downParamX + (int) dx;
                    layoutParams.y = downParamY + (int) dy;
                    activity.getWindowManager().updateViewLayout(parent, layoutParams);
                }
                internal.getDragListener().onDrag(parent, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                internal.setDragging(false);
                internal.getDragListener().onDragStart(parent);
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
        internal.setShowing(visibility == View.VISIBLE);
        RXOWFlowIconEventListener eventListener = config.getFlowEventListener();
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
        internal.setCreated(false);
        internal.setShowing(false);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public Activity getActivity() {
        return activity;
    }
}
