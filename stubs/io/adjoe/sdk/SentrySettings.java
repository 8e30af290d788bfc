package io.adjoe.sdk;

import android.content.SharedPreferences;

/**
 * Stand-in for the closed adjoe SDK: the settings its error reporter reads: whether the device is
 * rooted, and the SDK's preferences ("f" user id, "c" user name).
 */
public final class SentrySettings implements sentry.Settings {
    public final Boolean rooted;
    public final SharedPreferences config;

    public SentrySettings(SharedPreferences config, Boolean rooted) {
        this.config = config;
        this.rooted = rooted;
    }
}
