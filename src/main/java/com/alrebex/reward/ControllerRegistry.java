/*
 * Process-wide map from ad unit id to its RewardVideoAd, reached through the singleton INSTANCE. A
 * later registration for the same id replaces the earlier one, and unregister drops it.
 */
package com.alrebex.reward;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ControllerRegistry {
    public static final ControllerRegistry INSTANCE;
    private static final HashMap<String, RewardVideoAd> controllers;

    private ControllerRegistry() {}

    static {
        INSTANCE = new ControllerRegistry();
        controllers = new HashMap<>();
    }

    /**
     * Returns null for ids that were never registered or have already been removed.
     */
    public final RewardVideoAd getController(String unitId) {
        return controllers.get(unitId);
    }

    public final void registerController(String unitId, RewardVideoAd controller) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(controller, "controller");
        controllers.put(unitId, controller);
    }

    public final void unregister(String unitId) {
        controllers.remove(unitId);
    }
}
