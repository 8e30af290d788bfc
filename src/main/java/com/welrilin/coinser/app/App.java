package com.welrilin.coinser.app;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application: created before any screen, it keeps itself for the code that needs a Context
 * outside a screen.
 */
public class App extends Application {
    private static App instance;

    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
