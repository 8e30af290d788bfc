package app.network;

import android.content.Context;

import app.callback.ResponseCallback;

/**
 * Profile's load: once the session check lets it through, asks for the user's details; UserInfoCallback hands them
 * to the callback as a map. The tree names no path of its own for it: it asks the profile's path.
 */
public final class CallbackHolder implements ErrorCallback {
    public final Context context;
    public final ResponseCallback callback;

    public CallbackHolder(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        if (code == 1) {
            StoredSettings.sendRequest(context, SessionManager.sessionUrl + ProfileHandler.profilePath,
                    DeviceIds.getStoredId(context), new UserInfoCallback(this));
            return;
        }
        callback.onError(code, message);
    }
}
