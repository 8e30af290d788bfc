/*
 * API callback that turns a user-info JSON object into a flat map of strings and hands it to the
 * callback held by the owning CallbackHolder. Five fields are copied under new key names, and a
 * country code is turned into a display country name for a sixth entry. A missing field or a parse
 * failure becomes an error with status 0, and errors from the request pass through unchanged.
 */
package app.network;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public final class UserInfoCallback implements ApiCallback {
    public final CallbackHolder owner;

    public UserInfoCallback(CallbackHolder b) {
        owner = b;
    }

    @Override
    public final void onSuccess(JSONObject obj) {
        try {
            // The code is upper-cased to match Locale's country form. For example, "de" becomes
            // "DE", and getDisplayCountry() then returns that country's name in the device's
            // default locale.
            Locale loc = new Locale("", obj.getString(strings[11]).toUpperCase());
            HashMap<String, String> userInfo = new HashMap<>();
            userInfo.put(strings[8], obj.getString(strings[3]));
            userInfo.put(strings[5], obj.getString(strings[2]));
            userInfo.put(strings[1], obj.getString(strings[6]));
            userInfo.put(strings[7], obj.getString(strings[4]));
            userInfo.put(strings[10], obj.getString(strings[9]));
            userInfo.put(strings[0], loc.getDisplayCountry());
            // The whole map is built before the callback is called, so a missing field gives the
            // callback an error and never a partial map.
            owner.callback.onMapResult(userInfo);
        } catch (Exception e) {
            // A null exception message becomes the text "null" here.
            owner.callback.onError(0, new StringBuilder("").append(e.getMessage()).toString());
        }
    }

    @Override
    public final void onError(int status, String message) {
        owner.callback.onError(status, message);
    }

    /**
     * Twelve entries are decoded at class load: six output map keys and six input JSON field
     * names.
     */
    public static final String[] strings;

    static {
        final String[] strArray = new String[12];
        int strIndex = 0;
        String src = "";
        int srcLen = 52;
        int strLen = 2;
        int pos = 0;
        boolean secondPart = false;
        // Two packed strings: the first starts with a 2-char entry and ends at 52, and the second
        // starts with a 3-char entry and ends at 6.
        while (true) {
            char[] chars = src.substring(pos, pos + strLen).toCharArray();
            int len = chars.length;
            // Each entry is XORed with a rolling 7-value key.
            int r = 0;
            do {
                char result;
                switch (r % 7) {
                    case 0:
                        result = 69;
                        break;
                    case 1:
                        result = 111;
                        break;
                    case 2:
                        result = 20;
                        break;
                    case 3:
                        result = 84;
                        break;
                    case 4:
                        result = 114;
                        break;
                    case 5:
                        result = 34;
                        break;
                    default:
                        result = 90;
                        break;
                }
                chars[r] ^= result;
                r++;
            } while (r < len);
            strArray[strIndex] = String.valueOf(chars);
            strIndex++;

            int end = pos + strLen;
            if (end >= srcLen) {
                if (secondPart) {
                    break;
                }
                // The table continues in a second packed string.
                src = "";
                srcLen = 6;
                strLen = 3;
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
