/*
 * Keeps one process-wide holder for the Application context and the most recently created, started
 * or resumed Activity, both held through weak references. init must run before getContext;
 * otherwise getContext throws. init stores the context and registers one framework lifecycle
 * callback. That callback updates the current activity and then forwards each event, in order, to
 * every listener added with addLifecycleCallbacks.
 */
package com.alrebex;

import android.app.Activity;
import android.app.Application;
import android.app.Application.ActivityLifecycleCallbacks;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description 应用内容，获取Application Context
 */
public final class AppContext {

    /**
     * Stays null until init runs, so getContext throws for any caller that comes before
     * initialization.
     */
    private WeakReference<Context> contextRef = null;
    /**
     * Set on created, started and resumed, but never reset on pause, stop or destroy, so it points
     * at the last such activity until that activity is collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: a listener that adds or removes
     * listeners during an event causes no ConcurrentModificationException, and the change applies
     * from the next event.
     */
    private final List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArrayList<>();

    private AppContext() {
    }

    /**
     * The holder class is initialized on first call, which gives lazy, thread-safe creation of the
     * single instance.
     */
    public static AppContext getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Activity getActivity() {
        // Returns null both before any activity was recorded and after the recorded one has been
        // garbage-collected.
        return activityRef == null ? null : (Activity) activityRef.get();
    }

    public void addLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        // Matched with equals, so adding the same listener twice still delivers each event to it
        // once.
        if (!lifecycleCallbacks.contains(activityLifecycleCallbacks)) {
            lifecycleCallbacks.add(activityLifecycleCallbacks);
        }
    }

    public Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        } else {
            throw new NullPointerException("Please check RSDKInitializer is exist in AndroidManifest and invoke init method after application attachBaseContext method");
        }
    }

    public void removeLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        lifecycleCallbacks.remove(activityLifecycleCallbacks);
    }

    /**
     * Each call registers another framework callback, so calling init twice makes every listener
     * receive each event twice.
     */
    public void init(Application application) {
        setContext(application);
        registerLifecycleCallbacks(application);
    }

    private void setContext(Context pContext) {
        contextRef = new WeakReference<>(pContext);
    }

    private void setCurrentActivity(Activity activity) {
        // Created, started and resumed usually report the same activity in a row; the early return
        // keeps the existing reference instead of rebuilding it three times.
        if (activityRef != null) {
            if (activityRef.get() == activity) {
                return;
            }
            activityRef.clear();
        }
        activityRef = new WeakReference<>(activity);
    }

    private void registerLifecycleCallbacks(Application application) {
        // The current activity is updated before forwarding, so a listener calling getActivity
        // inside an event already sees the new activity.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                setCurrentActivity(activity);

                for (ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
                    lifecycleCallback.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                setCurrentActivity(activity);
                for (ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
                    lifecycleCallback.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                setCurrentActivity(activity);
                for (ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
                    lifecycleCallback.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
                    lifecycleCallback.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
                    lifecycleCallback.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                for (ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
                    lifecycleCallback.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                for (ActivityLifecycleCallbacks lifecycleCallback : lifecycleCallbacks) {
                    lifecycleCallback.onActivityDestroyed(activity);
                }
            }
        });
    }

    private static final class InstanceHolder {
        public static final AppContext INSTANCE = new AppContext();
    }
}
