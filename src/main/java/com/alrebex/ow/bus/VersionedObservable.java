/*
 * Holds a latest value and pushes it to registered observers, tagging each delivery with a version
 * number so that an observer receives only values newer than the last one it saw. setValue
 * delivers at once while holding the observer list's lock. postValue keeps posted values in a
 * single pending slot guarded by pendingLock and hands one drain task to AsyncRunner, which then
 * calls setValue. registerObserver replays the current value to a newcomer whose version lags
 * behind, while observeLatest only brings the newcomer's version up to date.
 */
package com.alrebex.ow.bus;

import android.database.Observable;

import com.alrebex.rcommonlib.tools.AsyncRunner;

import java.util.ArrayList;

public final class VersionedObservable<T extends VersionedObserver<V>, V> extends Observable<T>
{
    public static final Companion Companion = new Companion();

    private static final Object LOCK = new Object();
    /**
     * This slot and the flag below are shared by postValue and drainPending and are guarded only
     * by pendingLock, not by the observer list lock.
     */
    private V pendingValue;
    private boolean pendingScheduled;
    private final Object pendingLock = new Object();
    private V value;
    /**
     * setValue increments this, and it starts at 0, so an observer registered before any value is
     * set (also at 0) gets no replay.
     */
    private int version;
    private final Runnable postRunnable = () -> drainPending(this);

    public VersionedObservable()
    {
    }

    /**
     * Runs through postRunnable: it takes and clears the pending value and the scheduled flag
     * under pendingLock, then calls setValue outside that lock, so a postValue that arrives
     * meanwhile schedules a fresh delivery instead of being dropped.
     */
    private static final <T extends VersionedObserver<V>, V> void drainPending(VersionedObservable<T, V> version) {
        V pending;
        synchronized(version.pendingLock) {
            pending = version.pendingValue;
            version.pendingValue = null;
            version.pendingScheduled = false;
        }

        version.setValue(pending);
    }

    @Override
    public void registerObserver(T observer) {
        // Android's Observable rejects a null or already-registered observer with an exception, so
        // no replay happens in that case.
        super.registerObserver(observer);
        ArrayList<T> observers = this.mObservers;
        synchronized(observers) {
            // With version 2 and a new observer at 0, the observer is set to 2 and receives the
            // current value; an observer already at 2 gets nothing.
            if (observer.getMLastVersion() < this.version) {
                observer.setMLastVersion(this.version);
                observer.onChanged(this.value);
            }
        }
    }

    public final void setValue(V value) {
        ArrayList<T> observers = this.mObservers;
        synchronized(observers) {
            // onChanged runs while this lock is held, so each callback blocks other setValue and
            // register calls until it returns.
            ++this.version;
            this.value = value;

            // Iterating over a copy lets an observer register or unregister from inside onChanged
            // without breaking the loop.
            for (T observer : new ArrayList<>(this.mObservers)) {
                observer.setMLastVersion(this.version);
                observer.onChanged(value);
            }
        }
    }

    // Registers the observer without replaying the current value.
    public final void observeLatest(T observer) {
        super.registerObserver(observer);
        ArrayList<T> observers = this.mObservers;
        synchronized(observers) {
            observer.setMLastVersion(this.version);
        }
    }

    // Values posted before the pending one is delivered replace it; only one delivery is scheduled.
    public final void postValue(V value) {
        boolean shouldPost;
        synchronized (this.pendingLock) {
            // A delivery is scheduled only when none is pending, whatever value was posted.
            shouldPost = !this.pendingScheduled;
            this.pendingScheduled = true;
            this.pendingValue = value;
        }

        if (shouldPost) {
            AsyncRunner.post(this.postRunnable);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
