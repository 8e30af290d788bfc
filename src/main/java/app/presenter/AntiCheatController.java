package app.presenter;

import io.reactivex.disposables.Disposable;

/**
 * Base of the youmi presenters: the attached view (null once its screen is gone) and the request in flight.
 */
public class AntiCheatController<V> {
    public V view;
    public Disposable disposable;

    public final boolean isAttached() {
        return view != null;
    }

    /**
     * Disposes the request in flight, so that a new one replaces it.
     */
    public final void cancelRequest() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
