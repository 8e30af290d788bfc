package com.alrebex.http;

import android.content.Context;

/**
 * What the HTTP layer needs from the SDK: the application context and whether it runs in debug mode.
 */
public interface HttpConfig {
    Context getApplicationContext();

    boolean isDebug();
}
