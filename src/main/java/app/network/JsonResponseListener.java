package app.network;


import com.android.volley.Response;

import org.json.JSONObject;

import app.callback.ResponseCallback;
import app.handler.LoginResultCallback;

/*
 * JsonResponseListener.java - Volley response listener that passes the server's result on to the listener.
 */
public final class JsonResponseListener implements Response.Listener<JSONObject> {
    public static final String[] strings;
    public final ResponseCallback listener;

    static {
        // Decodes the packed string table
        String[] values = new String[4];
        char chunkLength = '\u0007';
        String packed = "";
        int packedLength = 15;
        int end = -1;
        int count = 0;
        decode:
        while (true) {
            int start = end + 1;
            String chunk = packed.substring(start, start + chunkLength);
            int pass = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int pos = 0;
                int pending;
                if (length <= 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int keyPos = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keyIndex = keyPos % 7;
                            chars[pos] = (char) (ch ^ (keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 114 : 115 : 96 : 98 : 32 : 60
                                    : 65));
                            keyPos++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = keyPos;
                        pending = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String decoded = String.valueOf(chars);
                        int next;
                        if (pass != 0) {
                            int nextCount = count + 1;
                            values[count] = decoded;
                            end = start + chunkLength;
                            if (end < packedLength) {
                                chunkLength = packed.charAt(end);
                                count = nextCount;
                                continue decode;
                            }
                            packedLength = 13;
                            next = -1;
                            packed = "";
                            count = nextCount;
                            chunkLength = '\u0006';
                        } else {
                            int nextCount = count + 1;
                            values[count] = decoded;
                            next = start + chunkLength;
                            if (next >= packedLength) {
                                strings = values;
                                break decode;
                            }
                            chunkLength = packed.charAt(next);
                            count = nextCount;
                        }
                        start = next + 1;
                        chunk = packed.substring(start, start + chunkLength);
                        pass = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
    }

    public JsonResponseListener(LoginResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        final int flag = DeviceIds.flag;
        final JSONObject responseObj;
        try {
            responseObj = response;

            if (responseObj.has(strings[2])) {
                try {
                    final int code = responseObj.getInt(strings[3]);
                    if (code < 1) {
                        listener.onError(responseObj.getInt(strings[3]), responseObj.getString(strings[1]));
                        if (flag == 0) return;
                    }
                } catch (Exception e) {
                    throw e;
                }
            }

            listener.onSuccess(responseObj.getString(strings[0]));
        } catch (Exception e) {
            listener.onError(0, new StringBuilder("").append(e.getMessage()).toString());
        }
    }
}
