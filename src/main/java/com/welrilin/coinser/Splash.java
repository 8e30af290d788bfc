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
        SplashLoadCallback callback = new SplashLoadCallback(this);
        try {
            SessionManager.validateSession(this, new ErrorRetryHandler(this, callback));
        } catch (LinkageError e) {
            // The session check's classes decode their string tables from packed data that this tree holds empty, so
            // they fail to load: the load ends here, shown as the network error that validateSession reports for its
            // own failures.
            callback.onError(-9, String.valueOf(e));
        }
    }

    public static void handleResult(Splash splash, boolean signedIn, String data) {
        // Home and Login are written by their own screens' work; they are named, not linked, until then
        String next = signedIn ? ".Home" : ".Login";
        splash.startActivity(new Intent().setClassName(splash, splash.getPackageName() + next));
        splash.finish();
    }
}
