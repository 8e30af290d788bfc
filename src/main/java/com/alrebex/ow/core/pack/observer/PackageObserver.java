/*
 * Broadcast receiver that reacts to PACKAGE_ADDED intents by calling the listeners registered for
 * that package name. registerListener keeps at most one entry per package name, each with an end
 * time. onReceive takes the package name from the intent data, and notifyPackageAdded calls each
 * listener whose name matches and whose end time has not passed. Entries stay in the map after
 * they fire or expire.
 */
package com.alrebex.ow.core.pack.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.ow.core.bean.PackageBean;
import com.alrebex.ow.core.pack.listener.PackageAddedListener;


import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PackageObserver extends BroadcastReceiver {

    /**
     * Keyed by PackageBean so the end time stays with the listener. The lookup in
     * notifyPackageAdded relies on PackageBean's equals and hashCode.
     */
    private final Map<PackageBean, PackageAddedListener> listeners = new LinkedHashMap();

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String schemeSpecificPart;
        // A null intent is ignored. The last argument false makes the action match case-sensitive.
        if (intent == null || !kotlin.text.StringsKt.equals(intent.getAction(), "android.intent.action.PACKAGE_ADDED", false)) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            // For a package: URI the scheme-specific part is the bare package name.
            schemeSpecificPart = data.getSchemeSpecificPart();
        } else {
            schemeSpecificPart = null;
        }
        if (schemeSpecificPart != null) {
            notifyPackageAdded(schemeSpecificPart);
        }
    }

    private final void notifyPackageAdded(String packageName) {
        for (PackageBean packageBean : this.listeners.keySet()) {
            // Times are in milliseconds, and an end time equal to now still fires. With an end
            // time of 1000, it fires at now 1000 but not at now 1001.
            if (Intrinsics.areEqual(packageBean.getPackageName(), packageName) && packageBean.getObserveEndTime() >= System.currentTimeMillis()) {
                PackageAddedListener packageAddedListener = this.listeners.get(packageBean);
                // This check never trips on entries added by registerListener, because that method
                // rejects a null listener.
                Intrinsics.checkNotNull(packageAddedListener);
                packageAddedListener.onPackageAdded(packageName);
            }
        }
    }

    public final void registerListener(String packageName, long observeEndTime, PackageAddedListener onPackageAddedListener) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(onPackageAddedListener, "onPackageAddedListener");
        // Removes any earlier entry for the same name whatever its end time, so registering again
        // replaces the entry.
        Iterator<Map.Entry<PackageBean, PackageAddedListener>> iterator = this.listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            if (Intrinsics.areEqual(iterator.next().getKey().getPackageName(), packageName)) {
                iterator.remove();
            }
        }
        this.listeners.put(new PackageBean(packageName, observeEndTime), onPackageAddedListener);
    }

}
