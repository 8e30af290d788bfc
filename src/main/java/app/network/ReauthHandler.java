/*
 * Error callback that, on status 1, clears the sandboxed flag in StoredSettings and queues an
 * AuthRequest whose URL is a fixed prefix, then the session host, then a fixed suffix. Any other
 * status is ignored without notice. Failures of that request go to a FailureHandler wrapping this
 * handler, and the request is added to the queue from RequestQueueProvider.
 */
package app.network;

import android.content.Context;

import failures.FailureHandler;
import network.RequestQueueProvider;

public final class ReauthHandler implements ErrorCallback {
    public final String token;
    public final Context context;

    public ReauthHandler(String t, Context ctx) {
        token = t;
        context = ctx;
    }

    @Override
    public final void onError(int status, String message) {
        if (status == 1) {
            // This flag is cleared first so that later StoredSettings requests skip the sandboxed
            // branch, which is the branch that creates handlers like this one.
            StoredSettings.sandboxed = false;
            String url = strings[1] + SessionManager.sessionHost
                    + strings[0];
            AuthRequest request = new AuthRequest(this, url,
                    new FailureHandler(this));
            RequestQueueProvider.getInstance(context.getApplicationContext()).add(request);
        }
    }

    /**
     * Two entries are decoded once at class load: index 1 is the URL prefix and index 0 the URL
     * suffix.
     */
    public static final String[] strings;
    static {
        final String[] strArray = new String[2];
        int strIndex = 0;
        int strLen = 7;
        int pos = 0;
        // Same packed layout as the other tables: each entry's length sits in the char after it.
        // The first entry is 7 chars long, and decoding ends once an entry ends at or past
        // position 16.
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
                        result = 39;
                        break;
                    case 1:
                        result = 66;
                        break;
                    case 2:
                        result = 36;
                        break;
                    case 3:
                        result = 2;
                        break;
                    case 4:
                        result = 68;
                        break;
                    case 5:
                        result = 73;
                        break;
                    default:
                        result = 41;
                        break;
                }
                chars[i] ^= result;
                i++;
            } while (i < len);
            strArray[strIndex] = String.valueOf(chars);
            strIndex++;

            int end = pos + strLen;
            if (end >= 16) {
                break;
            }
            strLen = "".charAt(end);
            pos = end + 1;
        }
        strings = strArray;
    }
}
