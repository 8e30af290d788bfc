/*
 * Error callback for a session request made from the Home screen. Error code 1 starts a follow-up
 * request to the session URL plus a decoded path segment and the session id, sending the stored
 * device id. Its reply goes to a SocialResponseHandler that wraps this object. Whether the
 * original error also reaches the listener depends on DeviceIds.flag.
 */
package app.network;

import android.content.Context;

import com.welrilin.coinser.Home;
import app.callback.ResponseCallback;
import app.handler.HomeBalanceMapCallback;

public final class RemoteResultCallback implements ErrorCallback {
    public RemoteResultCallback(Home activity, String id, HomeBalanceMapCallback listener) {
        this.context = activity;
        this.sessionId = id;
        this.listener = listener;
    }

    @Override
    public final void onError(int errorCode, String message) {
        int flowFlag = DeviceIds.flag;
        // Error code 1 triggers a follow-up request with the stored id
        if (errorCode == 1) {
            // The follow-up's response handler holds this callback, so its own results can lead
            // back here.
            StoredSettings.sendRequest(context, SessionManager.sessionUrl + pathSegment + sessionId,
                    DeviceIds.getStoredId(context), new SocialResponseHandler(this));
            // With the flag at 0, an error 1 is fully handled by the follow-up and the listener is
            // not told.
            if (flowFlag == 0) {
                return;
            }
        }
        // Every code other than 1 is forwarded unchanged, as is code 1 when the flag is non-zero.
        listener.onError(errorCode, message);
    }

    public final Context context;
    public final String sessionId;
    /**
     * Declared as ResponseCallback although the constructor accepts a HomeBalanceMapCallback.
     */
    public final ResponseCallback listener;
    public static final String pathSegment;

    static {
        // Decodes the path segment
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int keyIndex = index % 7;
            chars[index] ^= keyIndex == 0 ? 51 : keyIndex == 1 ? 77 : keyIndex == 2 ? 117 : keyIndex == 3 ? 85
                    : keyIndex == 4 ? 106 : keyIndex == 5 ? 61 : 40;
            index++;
        } while (index < chars.length);
        pathSegment = String.valueOf(chars);
    }
}
