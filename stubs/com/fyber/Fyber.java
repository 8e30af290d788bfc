package com.fyber;

import app.request.Credentials;
import app.request.MiddlewareRegistry;

/**
 * Stand-in for the closed Fyber SDK: the SDK-wide settings that the request code reads through
 * Fyber.a(): the credentials it was started with (EMPTY until then) and the middleware registry.
 */
public final class Fyber {
    private static final Settings SETTINGS = new Settings();

    public static Settings a() {
        return SETTINGS;
    }

    public static final class Settings {
        public volatile Credentials credentials = Credentials.EMPTY;
        public final MiddlewareRegistry middlewareRegistry = new MiddlewareRegistry();
    }
}
