package results;

import app.network.ProfileLoadCallback;

/**
 * The owner of the API-offers request (app.network.ConfigHolder), kind 2: its target is the ProfileLoadCallback
 * whose callback (the screen's) gets the offers (SearchResultHandler) or the error.
 */
public final class ResultHandler {
    public final Object target;
    public final int kind;

    public ResultHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void showError(String message) {
        ((ProfileLoadCallback) target).callback.onError(0, message);
    }
}
