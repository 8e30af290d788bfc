package app.network;

import callbacks.ErrorRelay;
import network.RequestQueueProvider;

/**
 * APIOffers' first step: once the session check lets it through, asks the user's profile (the profile's path with
 * the stored id, as CallbackHolder's load does), and ValidationResponseListener hands the ids of the user's done
 * offers that it reads out of the answer to parent.callback (ProfileLoadCallback). The tree names no path or key of
 * their own: the key is JsonPathReader.keys[5], the key of avatarKey (keys[1] is the path separator, the others
 * those of tokenKey, nameKey, emailKey and userIdKey), which ProfileLoadCallback fills; strings[0] of
 * ValidationResponseListener as the type reads it at the answer's top. Errors go to the callback.
 */
public final class ResponseOwner implements ErrorCallback {
    public final CallbackHolder parent;

    public ResponseOwner(CallbackHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int code, String message) {
        if (code != 1) {
            parent.callback.onError(code, message);
            return;
        }
        ValidationResponseListener listener = new ValidationResponseListener(this, ValidationResponseListener.strings[0],
                JsonPathReader.keys[5], ValidationResponseListener.strings[1]);
        RequestQueueProvider.getInstance(parent.context.getApplicationContext()).add(new CreateAccountRequest(
                new ErrorRelay(parent.callback, 4), listener, SessionManager.sessionUrl + ProfileHandler.profilePath,
                DeviceIds.getStoredId(parent.context)));
    }
}
