package com.welrilin.coinser;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.welrilin.coinser.helper.BaseAppCompat;

import app.handler.SplashLoadCallback;
import app.network.ErrorRetryHandler;
import app.network.SessionManager;

/**
 * The launcher: checks the session, loads the start data, then opens Home, or Login when the server answers that
 * there is no signed-in user. Errors are shown by SplashLoadCallback.
 */
public class Splash extends BaseAppCompat {
    public static int INIT_FLAG;
    public Dialog errorDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        load();
    }

    public final void load() {
        SessionManager.validateSession(this, new ErrorRetryHandler(this, new SplashLoadCallback(this)));
    }

    public static void handleResult(Splash splash, boolean signedIn, String data) {
        splash.startActivity(new Intent(splash, signedIn ? Home.class : Login.class));
        splash.finish();
    }
}
