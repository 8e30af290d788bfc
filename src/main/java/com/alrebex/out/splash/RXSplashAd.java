/*
 * Splash ad handle that offers a readiness check, game and event listener setters, and the splash
 * view built for a given activity.
 */
package com.alrebex.out.splash;

import android.app.Activity;
import android.view.View;

import com.alrebex.out.RXGameListener;

public interface RXSplashAd {

    boolean isReady();

    void setRXGameListener(RXGameListener gameListener);

    void setEventListener(RXSplashEventListener eventListener);

    View getSplashView(Activity activity);

}
