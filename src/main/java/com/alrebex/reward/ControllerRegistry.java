package com.alrebex.reward;

import c9.h_2;

import java.util.HashMap;

public final class ControllerRegistry {
    public static final ControllerRegistry INSTANCE;
    private static final HashMap<String, RewardVideoAd> controllers;

    private ControllerRegistry() {}

    static {
        INSTANCE = new ControllerRegistry();
        controllers = new HashMap<>();
    }

    public final RewardVideoAd getController(String unitId) {
        return controllers.get(unitId);
    }

    public final void registerController(String unitId, RewardVideoAd controller) {
        h_2.f(unitId, "unitId");
        h_2.f(controller, "controller");
        controllers.put(unitId, controller);
    }

    public final void unregister(String unitId) {
        controllers.remove(unitId);
    }
}
