package com.fyber.offerwall;

import java.util.HashMap;
import java.util.Map;

import app.request.ParamsProvider;

/**
 * Stand-in for the closed Fyber SDK: its parameter group 0. The SDK's own values are not known
 * here, so it adds nothing.
 */
public final class j0_2 implements ParamsProvider {
    @Override
    public Map<String, String> getParams() {
        return new HashMap<>();
    }
}
