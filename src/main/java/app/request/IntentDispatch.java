/*
 * Task that hands an Intent to the requester's listener on perform; the listener must be an
 * IntentCallback, or the cast fails.
 */
package app.request;

import android.content.Intent;

import requesters.IntentCallback;
import requesters.IntentRequester;

public final class IntentDispatch extends RefreshEngine {
    public final BaseRequester requester;
    public final Object intent;

    public IntentDispatch(IntentRequester requester, Intent intent) {
        this.requester = requester;
        this.intent = intent;
    }

    @Override
    public final void perform() {
        BaseRequester requester = this.requester;
        Object intent = this.intent;
        BaseRequester baseRequester = requester;
        // The intent field is typed Object, so it is cast back to Intent before the callback.
        Intent baseIntent = (Intent) intent;
        ((IntentCallback) baseRequester.listener).onIntentAvailable(baseIntent);
    }
}
