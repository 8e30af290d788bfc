/*
 * Base class for VersionedObservable observers: subclasses implement onChanged, and the observable
 * reads and writes the stored last-delivered version.
 */
package com.alrebex.ow.bus;

public abstract class VersionedObserver<V> {
    private int lastVersion;

    public VersionedObserver() {
    }

    public abstract void onChanged(V value);

    public final int getMLastVersion() {
        return this.lastVersion;
    }

    public final void setMLastVersion(int lastVersion) {
        this.lastVersion = lastVersion;
    }
}
