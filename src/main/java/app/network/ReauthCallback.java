package app.network;

import org.json.JSONObject;

/**
 * Answer of ErrorRetryHandler's request: the checked response goes on to the handler's callback as text.
 */
public final class ReauthCallback implements ApiCallback {
    public final ErrorRetryHandler handler;

    public ReauthCallback(ErrorRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(JSONObject response) {
        handler.callback.onSuccess(response.toString());
    }

    @Override
    public void onError(int code, String message) {
        handler.callback.onError(code, message);
    }
}
