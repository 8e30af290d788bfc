/*
 * Keeps one floating window per unit key in a static concurrent map, and routes create, show,
 * hide, remove and activity-finish events to the matching FlowWindow. Every method except create
 * finds its window by the FlowInternal's unit key, while create stores under a separate tag, so
 * those later lookups succeed only when the tag equals the unit key. A window enters the map only
 * after its create callback reports it loaded, and it leaves the map on remove. Lookups for
 * unknown keys return null, and the methods that use them then do nothing.
 */
package com.alrebex.ow.flowicon.manager;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.RXError;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.ow.flowicon.OWFlowConfig;
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener;
import com.alrebex.ow.flowicon.manager.internal.FlowInternal;

import java.util.concurrent.ConcurrentHashMap;

public final class FlowManager {
    public static final FlowManager instance = new FlowManager();

    /**
     * Static, so the singleton and getWindowMap share one map; entries are added only from the
     * create callback.
     */
    private static final ConcurrentHashMap<String, FlowWindow> windowMap = new ConcurrentHashMap<>();

    private FlowManager() {
    }

    public static final ConcurrentHashMap getWindowMap() {
        return windowMap;
    }

    private final boolean hasTag(String str) {
        return windowMap.containsKey(str);
    }

    private final FlowWindow findWindow(String str) {
        return windowMap.get(str);
    }

    /**
     * Removes the unit's window only when the activity is finishing and the window's layout token
     * equals this activity's decor-view token, so finishing one activity does not remove a window
     * attached to another.
     */
    public final void onActivityFinishing(Activity activity, FlowInternal internal) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(internal, "internal");
        IBinder iBinder = null;
        if (!activity.isFinishing()) {
            return;
        }
        FlowWindow findWindow = findWindow(internal.getUnitKey());
        WindowManager.LayoutParams layoutParams = findWindow != null ? findWindow.getLayoutParams() : null;
        // A window with no token is left alone; if the activity has no window or decor view, the
        // compared token stays null and cannot match the stored non-null token.
        if (layoutParams != null && layoutParams.token != null) {
            Window window = activity.getWindow();
            View decorView;
            if (window != null && (decorView = window.getDecorView()) != null) {
                iBinder = decorView.getWindowToken();
            }
            if (Intrinsics.areEqual(layoutParams.token, iBinder)) {
                instance.remove(internal);
            }
        }
    }

    public final void create(Activity activity, String tag, View layoutView, OWFlowConfig config, FlowInternal internal) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(layoutView, "layoutView");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(internal, "internal");
        // Rejects a second create for a tag already in the map, reporting error 9012 to the
        // config's listener if one is set and otherwise returning silently. A tag whose window is
        // still loading is not yet in the map, so it passes this check.
        if (hasTag(tag)) {
            RXOWFlowIconEventListener eventListener = config.getFlowEventListener();
            if (eventListener != null) {
                eventListener.onCreateError(new RXAdInfo(internal.getUnitKey(), 0.0d), new RXError("9012", "Tag exception. You can not use same unit to create flow."));
                return;
            }
            return;
        }
        final FlowWindow flowWindow = new FlowWindow(activity, layoutView, config, internal);
        flowWindow.create(new FlowWindow.CreateListener() {
            @Override // com.alrebex.ow.flowicon.manager.FlowWindow.CreateListener
            public void onCreate(boolean isLoaded) {
                // Registers the window only on a successful load; a window that fails is never
                // stored, so show, hide and remove for that unit find nothing.
                if (isLoaded) {
                    FlowManager.getWindowMap().put(tag, flowWindow);
                }
            }
        });
    }

    /**
     * Destroys the window if present, then removes the key either way, so a repeated remove or an
     * unknown unit just finds nothing to destroy.
     */
    public final void remove(FlowInternal internal) {
        Intrinsics.checkNotNullParameter(internal, "internal");
        FlowWindow flowWindow = findWindow(internal.getUnitKey());
        if (flowWindow != null) {
            flowWindow.destroy();
        }
        windowMap.remove(internal.getUnitKey());
    }

    /**
     * Returns null when no window is registered under the unit key.
     */
    public final Activity getActivity(FlowInternal internal) {
        Intrinsics.checkNotNullParameter(internal, "internal");
        FlowWindow flowWindow = findWindow(internal.getUnitKey());
        if (flowWindow != null) {
            return flowWindow.getActivity();
        }
        return null;
    }

    /**
     * GONE only changes visibility; the map entry stays, so show can bring the same window back.
     */
    public final void hide(FlowInternal internal) {
        Intrinsics.checkNotNullParameter(internal, "internal");
        FlowWindow flowWindow = findWindow(internal.getUnitKey());
        if (flowWindow != null) {
            flowWindow.setVisibility(View.GONE);
        }
    }

    public final void show(FlowInternal internal) {
        Intrinsics.checkNotNullParameter(internal, "internal");
        FlowWindow flowWindow = findWindow(internal.getUnitKey());
        if (flowWindow != null) {
            flowWindow.setVisibility(View.VISIBLE);
        }
    }
}
