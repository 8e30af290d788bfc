package com.fyber;

import android.app.Activity;

import app.request.Credentials;
import app.request.MiddlewareRegistry;

import com.fyber.offerwall.c0_2;

import java.util.concurrent.atomic.AtomicBoolean;

import offerconfig.SdkSettings;

/**
 * Stand-in for the closed Fyber SDK: the SDK-wide settings that the request code reads through
 * Fyber.a(): the credentials it was started with (EMPTY until then) and the middleware registry.
 * c(activity, appId) gives the SDK to set up (b: the app id, security token and user id; c: whether it
 * has started); b() starts it with them, and the offerwall's URL is then known (c0_2, placement "ofw").
 */
public final class Fyber {
    /** The placement of the offerwall in c0_2, and the address the stand-in gives it. */
    public static final String OFFERWALL = "ofw";
    public static final String OFFERWALL_URL = "https://offerwall.fyber.example/mobile";

    private static final Settings SETTINGS = new Settings();
    private static Fyber instance;

    public final SdkSettings b;
    public final AtomicBoolean c = new AtomicBoolean();

    private Fyber(String appId) {
        b = new SdkSettings(appId);
    }

    public static Settings a() {
        return SETTINGS;
    }

    /** The SDK for the app id; an empty app id is refused. */
    public static synchronized Fyber c(Activity activity, String appId) {
        if (appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("Fyber: the app id is empty");
        }
        if (instance == null) {
            instance = new Fyber(appId.trim());
        }
        return instance;
    }

    /** Starts the SDK once, with the settings given before. */
    public void b() {
        if (c.compareAndSet(false, true)) {
            SETTINGS.credentials = new Credentials(b.appId, b.credentials.userId, b.credentials.securityToken);
            c0_2.b.a.putIfAbsent(OFFERWALL, OFFERWALL_URL);
        }
    }

    public static final class Settings {
        public volatile Credentials credentials = Credentials.EMPTY;
        public final MiddlewareRegistry middlewareRegistry = new MiddlewareRegistry();
    }
}
