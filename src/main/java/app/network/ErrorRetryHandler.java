/*
 * Error callback that reacts to status 1 by sending a re-authentication request to the session URL
 * with the stored device id, and hands that request's result to a ReauthCallback built around this
 * handler. Other statuses go straight to the wrapped ResponseCallback. The string table built in
 * the static block supplies the path segment and the ConfigStore key used to build that URL.
 */
package app.network;

import android.content.Context;

import app.callback.ResponseCallback;

public final class ErrorRetryHandler implements ErrorCallback {
    public final ResponseCallback callback;
    public final Context context;

    public ErrorRetryHandler(Context ctx, ResponseCallback cb) {
        context = ctx;
        callback = cb;
    }

    @Override
    public final void onError(int status, String message) {
        // The flag is read once per call, and it decides below whether a status-1 error also
        // reaches the wrapped callback.
        int f = DeviceIds.flag;
        if (status == 1) {
            String base = SessionManager.sessionUrl;
            // With base B, segment S and stored value V, the URL is the plain concatenation B + S
            // + V, with no separator added between the parts.
            String url = base + strings[1] + ConfigStore.get(strings[0]);
            StoredSettings.sendRequest(context, url, DeviceIds.getStoredId(context), new ReauthCallback(this));
            // With the flag at zero, the outcome of the status-1 case is left to ReauthCallback;
            // otherwise the error is also passed on below.
            if (f == 0) {
                return;
            }
        }
        callback.onError(status, message);
    }

    /**
     * Two entries are decoded once at class load: index 1 is the path segment and index 0 the
     * ConfigStore key.
     */
    public static final String[] strings;
    static {
        final String[] strArray = new String[2];
        int strIndex = 0;
        int strLen = 2;
        int pos = 0;
        // Entries are packed back to back, and each entry's length is stored in the char right
        // after it. The loop reads that char to size the next entry and then skips past it.
        // Decoding stops once an entry ends at or beyond position 20.
        while (true) {
            String src = "";
            char[] chars = src.substring(pos, pos + strLen).toCharArray();
            int len = chars.length;
            // Each entry is XORed with a rolling 7-value key.
            int i = 0;
            do {
                char result;
                switch (i % 7) {
                    case 0:
                        result = 9;
                        break;
                    case 1:
                        result = 79;
                        break;
                    case 2:
                        result = 94;
                        break;
                    case 3:
                        result = 113;
                        break;
                    case 4:
                        result = 96;
                        break;
                    case 5:
                        result = 49;
                        break;
                    default:
                        result = 34;
                        break;
                }
                chars[i] ^= result;
                i++;
            } while (i < len);
            strArray[strIndex] = String.valueOf(chars);
            strIndex++;

            int end = pos + strLen;
            if (end >= 20) {
                break;
            }
            strLen = "".charAt(end);
            pos = end + 1;
        }
        strings = strArray;
    }
}
