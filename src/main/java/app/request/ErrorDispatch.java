/*
 * Task that hands a stored RequestError to the requester's listener; BaseRequester.dispatchError
 * creates it and runs it on the main thread, so listener must be set by then.
 */
package app.request;

import com.fyber.requesters.RequestError;

import requesters.IntentRequester;

public final class ErrorDispatch extends RefreshEngine {
    public final BaseRequester requester;
    public final RequestError error;

    public ErrorDispatch(IntentRequester requester, RequestError error) {
        this.requester = requester;
        this.error = error;
    }

    @Override
    public final void perform() {
        this.requester.listener.onRequestError(this.error);
    }
}
