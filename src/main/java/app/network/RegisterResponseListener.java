/*
 * Volley listener that decodes an encoded field of the JSON reply, using the given name as the
 * key, and parses the result as JSON. It then checks a numeric field; on a pass it stores two
 * values through StoredSettings and reports success with a fixed string. A failing value or any
 * exception becomes an error on the wrapped callback.
 */
package app.network;

import android.content.Context;

import com.android.volley.Response;
import app.callback.ResponseCallback;

import org.json.JSONObject;

public final class RegisterResponseListener implements Response.Listener<JSONObject> {
    public final ResponseCallback callback;
    public final String name;
    public final Context context;

    public RegisterResponseListener(Context ctx, String n, ResponseCallback cb) {
        name = n;
        callback = cb;
        context = ctx;
    }

    @Override
    public final void onResponse(JSONObject data) {
        // The flag is read once and decides below whether a failing check also continues on to the
        // success path.
        int f = DeviceIds.flag;
        try {
            JSONObject resp = new JSONObject(CipherUtil.decodeWithChecksum(name,
                    data.getString(strings[5]), false));
            // When the checked key is absent, the limit defaults to 1, which passes the check. For
            // example, a stored value of 0 gives limit 0, so the code and message in the reply are
            // reported as an error.
            int limit = resp.has(strings[1]) ? resp.getInt(strings[6]) : 1;
            if (limit < 1) {
                int code = resp.getInt(strings[6]);
                String err = resp.getString(strings[0]);
                callback.onError(code, err);
                // With the flag at zero the method stops after the error; otherwise it goes on to
                // store values and to report success as well.
                if (f == 0) {
                    return;
                }
            }
            // storeValue also copies each value into ConfigStore, so the values are readable in
            // memory even when no password is stored.
            StoredSettings.storeValue(context, strings[7], resp.getString(strings[4]));
            StoredSettings.storeValue(context, strings[3], resp.getString(""));
            callback.onSuccess(strings[2]);
        } catch (Exception e) {
            // Decode, parse and missing-key failures all arrive here with status 0 and the
            // exception message; a null message becomes the text "null".
            callback.onError(0, new StringBuilder("").append(e.getMessage()).toString());
        }
    }

    /**
     * Eight entries are decoded once at class load, for use as JSON keys, storage keys and the
     * success text.
     */
    public static final String[] strings;
    static {
        final String[] strArray = new String[8];
        int strIndex = 0;
        String src = "";
        int srcLen = 39;
        int strLen = 7;
        int pos = 0;
        boolean secondPart = false;
        // The table spans two packed strings. Entries are read from the first until one ends at or
        // past 39, then from the second, which starts with a 6-char entry, until one ends at or
        // past 11.
        while (true) {
            char[] chars = src.substring(pos, pos + strLen).toCharArray();
            int len = chars.length;
            // Each entry is XORed with a rolling 7-value key.
            int i = 0;
            do {
                char result;
                switch (i % 7) {
                    case 0:
                        result = 127;
                        break;
                    case 1:
                        result = 55;
                        break;
                    case 2:
                        result = 124;
                        break;
                    case 3:
                        result = 97;
                        break;
                    case 4:
                        result = 16;
                        break;
                    case 5:
                        result = 19;
                        break;
                    default:
                        result = 28;
                        break;
                }
                chars[i] ^= result;
                i++;
            } while (i < len);
            strArray[strIndex] = String.valueOf(chars);
            strIndex++;

            int end = pos + strLen;
            if (end >= srcLen) {
                if (secondPart) {
                    break;
                }
                // The table continues in a second packed string.
                src = "";
                srcLen = 11;
                strLen = 6;
                pos = 0;
                secondPart = true;
                continue;
            }
            strLen = src.charAt(end);
            pos = end + 1;
        }
        strings = strArray;
    }
}
