/*
 * Fragment base class that ties event-bus observables to its own lifetime. Each observable it
 * obtains is remembered by key, and onDestroy unregisters all observers from every remembered
 * observable.
 */
package com.alrebex.ow.mvp.view.fragment;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.ow.bus.EventBus;
import com.alrebex.ow.bus.VersionedObservable;
import com.alrebex.ow.bus.VersionedObserver;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

public class RXBusFragment extends Fragment {

    private final Map<String, Object> bus = new LinkedHashMap<>();

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Locking the same map as registration keeps the destroy loop and a registration from
        // touching it at once.
        synchronized(bus) {
            for (Map.Entry<String, Object> entry : bus.entrySet()) {
                ((VersionedObservable<?, ?>) entry.getValue()).unregisterAll();
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    @SuppressWarnings("unchecked")
    public final <T extends VersionedObserver<V>, V> void registerFragmentObserver(
            String key,
            T observe
    ) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(observe, "observe");

        VersionedObservable<T, V> observable = EventBus.INSTANCE.getObservable(key);
        synchronized (bus) {
            // Only the first observable for a key is stored; later calls with that key still
            // register their observer below.
            if (!bus.containsKey(key)) {
                bus.put(key, observable);
            }
            Unit unit = Unit.INSTANCE;
        }
        observable.registerObserver(observe);
    }
}
