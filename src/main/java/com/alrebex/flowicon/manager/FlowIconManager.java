/*
 * Tracks live flow views in a static concurrent map and offers creation, removal, visibility and
 * lookup through the singleton instance. createFlow builds a FlowView and only registers it,
 * through FlowEngineCreateCallback, once its create call reports success; a tag already in the map
 * is refused with error 9012. Every other method looks views up by the controller's unit id, so
 * the tag passed to createFlow must equal that id for them to find the view. onActivityFinishing
 * removes a view only when it belongs to the finishing activity's window.
 */
package com.alrebex.flowicon.manager;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.RXError;
import com.alrebex.flowicon.manager.internal.FlowIconController;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.flowicon.FlowConfig;
import com.alrebex.out.flowicon.RXFlowIconEventListener;

import java.util.concurrent.ConcurrentHashMap;

public final class FlowIconManager {

    private FlowIconManager() {
    }

    private static final ConcurrentHashMap<String, FlowView> engines = new ConcurrentHashMap<>();

    private final boolean hasEngine(String tag) {
        return engines.containsKey(tag);
    }

    private final FlowView getEngine(String tag) {
        return engines.get(tag);
    }

    public final void onActivityFinishing(Activity activity, FlowIconController internal) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(internal, "internal");
        // Only a finishing activity triggers removal; any call where isFinishing is false leaves
        // the view in place.
        if (activity.isFinishing()) {
            FlowView engine = getEngine(internal.getUnitIdString());
            if (engine != null) {
                WindowManager.LayoutParams layoutParams = engine.getLayoutParams();
                if (layoutParams != null) {
                    IBinder token = layoutParams.token;
                    if (token != null) {
                        Window window = activity.getWindow();
                        IBinder windowToken = null;
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                windowToken = decorView.getWindowToken();
                            }
                        }
                        // The view's layout token is compared with the activity's decor window
                        // token, so a view attached to another activity's window survives; when
                        // the window or decor view is null the token stays null and nothing is
                        // removed.
                        if (Intrinsics.areEqual(token, windowToken)) {
                            FlowIconManager.instance.removeFlow(internal);
                        }
                    }
                }
            }
        }
    }

    public final void createFlow(Activity activity, String tag,
                                 View layoutView,
                                 FlowConfig config,
                                 FlowIconController internal) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(layoutView, "layoutView");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(internal, "internal");
        // A view only enters the map after its create succeeds, so this check sees just views
        // whose creation has completed.
        if (!hasEngine(tag)) {
            FlowView engine = new FlowView(activity, layoutView, config, internal);
            engine.create(new FlowEngineCreateCallback(tag, engine));
        } else {
            RXFlowIconEventListener flowEventListener = config.getFlowEventListener();
            // Without a listener a duplicate request is dropped with no report.
            if (flowEventListener != null) {
                flowEventListener.onCreateError(new RXAdInfo(internal.getUnitIdString(), 0.0),
                        new RXError("9012",
                                "Tag exception. You can not use same unit to create flow."
                        ));
            }
        }
    }

    public final void removeFlow(FlowIconController internal) {
        Intrinsics.checkNotNullParameter(internal, "internal");
        FlowView v = engines.get(internal.getUnitIdString());
        if (v != null) {
            // The view is destroyed before its entry is removed; removal still runs when no view
            // is registered.
            v.destroy();
        }
        engines.remove(internal.getUnitIdString());
    }

    public final Activity getEngineActivity(FlowIconController internal) {
        Intrinsics.checkNotNullParameter(internal, "internal");
        FlowView engine = getEngine(internal.getUnitIdString());
        // Returns null when no view is registered for the controller's unit id.
        return engine != null
                ? engine.getActivity()
                : null;
    }

    public final void hideFlow(FlowIconController internal) {
        Intrinsics.checkNotNullParameter(internal, "internal");
        FlowView engine = getEngine(internal.getUnitIdString());
        if (engine != null) {
            // Hiding and showing only change the registered view's visibility and keep it in the
            // map; an unknown unit id is ignored.
            engine.setVisibility(android.view.View.GONE);
        }
    }

    public final void showFlow(FlowIconController internal) {
        Intrinsics.checkNotNullParameter(internal, "internal");
        FlowView engine = getEngine(internal.getUnitIdString());
        if (engine != null) {
            engine.setVisibility(android.view.View.VISIBLE);
        }
    }

    public static final FlowIconManager instance = new FlowIconManager();

    /**
     * Returned as a raw map so the create callback can insert entries without casts.
     */
    public static final ConcurrentHashMap getEngines() {
        return engines;
    }

}
