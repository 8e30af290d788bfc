package com.alrebex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import c9.h_2;

// Empty lifecycle callbacks; subclasses override only what they need.
public class BaseFlowIconAd implements Application.ActivityLifecycleCallbacks {
    /**
     * Each body only passes its arguments to h_2.f; an override may skip super unless it needs
     * that call.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
        h_2.f(activity, "activity");
    }

    public void onActivityDestroyed(Activity activity) {
        h_2.f(activity, "activity");
    }

    public void onActivityPaused(Activity activity) {
        h_2.f(activity, "activity");
    }

    public void onActivityResumed(Activity activity) {
        h_2.f(activity, "activity");
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        h_2.f(activity, "activity");
        h_2.f(bundle, "outState");
    }

    public void onActivityStarted(Activity activity) {
        h_2.f(activity, "activity");
    }

    public void onActivityStopped(Activity activity) {
        h_2.f(activity, "activity");
    }
}
