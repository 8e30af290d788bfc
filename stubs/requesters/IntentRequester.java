package requesters;

import app.request.BaseRequester;

/**
 * Stand-in for the closed Fyber SDK: a requester whose answer is an intent, given to callback.
 */
public final class IntentRequester extends BaseRequester<IntentRequester, IntentCallback> {

    public IntentRequester(IntentCallback callback) {
        super(IntentCallback.class);
        this.listener = callback;
    }
}
