package core;

import android.content.SharedPreferences;

/**
 * Stand-in for the closed Tapjoy SDK: the preferences that keep the last connect result.
 */
public final class ConnectResultStore {
    public static final ConnectResultStore instance = new ConnectResultStore();

    public SharedPreferences preferences;
}
