package app.network;

import com.android.volley.Response;

import com.android.volley.NetworkResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseHandler implements Response.Listener {
    public static final String[] STRINGS;
    public final ImageUploadCallback callback;

    // Decodes the string table used by this handler.
    static {
        String[] decoded = new String[3];
        char partLength = '\u0006';
        int position = -1;
        int count = 0;
        outer:
        while (true) {
            int start = position + 1;
            char[] chars = "".substring(start, start + partLength).toCharArray();
            int length = chars.length;
            int index = 0;
            int decoding;
            if (length <= 1) {
                decoding = 1;
            } else {
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int keyIndex = index;
                    while (true) {
                        char ch = chars[index];
                        int keySlot = keyIndex % 7;
                        chars[index] = (char) (ch ^ (keySlot != 0
                                ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? keySlot != 4 ? keySlot != 5 ? 81 : 87 : 67 : 38 : 49 : 20 : 124));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    index = keyIndex;
                    decoding = 0;
                    continue;
                }
                if (length <= index) {
                    String value = String.valueOf(chars);
                    int nextCount = count + 1;
                    decoded[count] = value;
                    position = start + partLength;
                    if (position < 22) {
                        partLength = "".charAt(position);
                        count = nextCount;
                        break;
                    }
                    STRINGS = decoded;
                    break outer;
                }
                decoding = 1;
            }
        }
    }

    public JsonResponseHandler(ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object o) {
        NetworkResponse response = (NetworkResponse) o;
        int ib = BannerListenerProxy.flag;
        JSONObject jsonResponse;

        try {
            jsonResponse = new JSONObject(new String(response.data));
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.callback.onError(0, new StringBuilder().append("").append(e.getMessage()).toString());
            return;
        }

        try {
            int statusCode = jsonResponse.getInt(STRINGS[0]);
            if (statusCode == 1) {
                this.callback.callback.onSuccess(jsonResponse.getString(STRINGS[1]));
                if (ib == 0) {
                    return;
                }
            }
            this.callback.callback.onError(0, jsonResponse.getString(STRINGS[2]));
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.callback.onError(0, new StringBuilder().append("").append(e.getMessage()).toString());
        }
    }
}
