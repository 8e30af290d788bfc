package app.network;

import com.android.volley.Response;

import org.json.JSONObject;

public final class JsonResponseParser implements Response.Listener {
    public static final String[] strings;
    public final ApiCallback handler;

    // Decodes the JSON keys read from the response
    static {
        final String[] tmp = new String[3];
        char partLength = '\u0007';
        int pos = -1;
        int index = 0;
    outer:
        while (true) {
            int start = pos + 1;
            char[] chars = "".substring(start, start + partLength).toCharArray();
            int length = chars.length;
            int charIndex = 0;
            int decoding;
            if (length <= 1) {
                decoding = 1;
            } else {
                decoding = 0;
            }
            while (true) {
                if (decoding != 0) {
                    int keyIndex = charIndex;
                    while (true) {
                        char ch = chars[charIndex];
                        int mod = keyIndex % 7;
                        chars[charIndex] = (char) (ch ^ (mod != 0
                                ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 37 : 43 : 27 : 45 : 60 : 32 : 59));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        charIndex = length;
                    }
                    charIndex = keyIndex;
                    decoding = 0;
                    continue;
                }
                if (length <= charIndex) {
                    String decoded = String.valueOf(chars);
                    int nextIndex = index + 1;
                    tmp[index] = decoded;
                    pos = start + partLength;
                    if (pos < 21) {
                        partLength = "".charAt(pos);
                        index = nextIndex;
                        break;
                    }
                    strings = tmp;
                    break outer;
                }
                decoding = 1;
            }
        }
    }

    public JsonResponseParser(final ApiCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(final Object o) {
        final String s = (String)o;
        final int counter = BannerListenerProxy.counter;
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
        }
        catch (Exception ex) {
            this.handler.onError(0, new StringBuilder("").append(ex.getMessage()).toString());
            return;
        }
        try {
            if (jsonObject.has(strings[1]) && jsonObject.getInt(strings[2]) < 1) {
                this.handler.onError(jsonObject.getInt(strings[2]), jsonObject.getString(strings[0]));
                if (counter == 0) {
                    return;
                }
            }
            this.handler.onSuccess(jsonObject);
        }
        catch (Exception ex) {
            this.handler.onError(0, new StringBuilder("").append(ex.getMessage()).toString());
        }
    }
}
