/*
 * Volley listener that parses a string response as JSON and pulls one string value from it, at one
 * of three depths chosen by the type and subKey given at construction. The value goes to the
 * callback reached through owner.parent. Any parse failure or missing key ends in an error with
 * status 0 and the exception message.
 */
package app.network;

import com.android.volley.Response;

import org.json.JSONObject;

public final class ValidationResponseListener implements Response.Listener<String> {
    public final String type;
    public final String resultField;
    public final String subKey;
    public final ResponseOwner owner;

    public ValidationResponseListener(ResponseOwner c, String t, String f, String k) {
        owner = c;
        type = t;
        resultField = f;
        subKey = k;
    }

    @Override
    public final void onResponse(String dataString) {
        int f = DeviceIds.flag;
        JSONObject data;
        // Parsing is kept apart from extraction, so a malformed body is reported and the method
        // returns before any key is read.
        try {
            data = new JSONObject(dataString);
        } catch (Exception e) {
            owner.parent.callback.onError(0, new StringBuilder("").append(e.getMessage()).toString());
            return;
        }
        try {
            // When type equals the first fixed value, the field is read at the top level. For
            // example, {"x":"v"} with resultField "x" yields "v".
            if (type.equals(strings[0])) {
                owner.parent.callback.onSuccess(data.getString(resultField));
                // With the flag at zero, each matched case returns here; otherwise control goes on
                // to the deeper lookups, which may report a second success or an error.
                if (f == 0) {
                    return;
                }
            }
            // When subKey equals the second fixed value, the field is read one level down, under
            // type.
            if (subKey.equals(strings[1])) {
                owner.parent.callback.onSuccess(data.getJSONObject(type).getString(resultField));
                if (f == 0) {
                    return;
                }
            }
            // Otherwise the path is type, then subKey, then resultField. For example,
            // {"a":{"b":{"c":"v"}}} with type a, subKey b and resultField c yields "v".
            owner.parent.callback.onSuccess(data.getJSONObject(type).getJSONObject(subKey).getString(resultField));
        } catch (Exception e) {
            owner.parent.callback.onError(0, new StringBuilder("").append(e.getMessage()).toString());
        }
    }

    /**
     * Two fixed comparison values, decoded once at class load.
     */
    public static final String[] strings;

    static {
        final String[] strArray = new String[2];
        int strIndex = 0;
        int strLen = 4;
        int pos = 0;
        // The first entry is 4 chars long, and decoding ends once an entry ends at or past
        // position 9.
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
                        result = 41;
                        break;
                    case 1:
                        result = 115;
                        break;
                    case 2:
                        result = 35;
                        break;
                    case 3:
                        result = 26;
                        break;
                    case 4:
                        result = 9;
                        break;
                    case 5:
                        result = 126;
                        break;
                    default:
                        result = 59;
                        break;
                }
                chars[i] ^= result;
                i++;
            } while (i < len);
            strArray[strIndex] = String.valueOf(chars);
            strIndex++;

            int end = pos + strLen;
            if (end >= 9) {
                break;
            }
            strLen = "".charAt(end);
            pos = end + 1;
        }
        strings = strArray;
    }
}
