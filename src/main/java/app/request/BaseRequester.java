/*
 * Holds a requester's callback and the callback types it accepts, and sends error delivery to the
 * Android main thread through ErrorDispatch and runOnUiThread.
 */
package app.request;

import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.requesters.RequestError;

import requesters.Callback;
import requesters.IntentRequester;

public abstract class BaseRequester<U, V> {
    public Callback listener;
    public final Class<? extends Callback>[] listenerTypes;

    public BaseRequester(Class<? extends Callback>... listenerTypes) {
        this.listenerTypes = listenerTypes;
    }

    public final void dispatchError(RequestError error) {
        runOnUiThread(new ErrorDispatch((IntentRequester) this, error));
    }

    public static void runOnUiThread(RefreshEngine action) {
        Fyber.a().getClass();
        // On the main thread already, the action runs at once; otherwise it is posted to the main
        // handler so the callback still runs there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.perform();
        } else {
            EventTracker.mainHandler.post(action);
        }
    }
}
