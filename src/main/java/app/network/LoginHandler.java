package app.network;

import android.content.Context;

import app.callback.ResponseCallback;

import java.util.HashMap;

public final class LoginHandler implements ErrorCallback {

    public static final String[] urlParts;
    static {
        // Length-prefixed pieces, each XOR-decoded with a key cycling every 7 characters
        String[] parts = new String[2];
        int count = 0;
        int length = 5;
        int pos = -1;
        while (true) {
            int start = pos + 1;
            char[] chars = "".substring(start, start + length).toCharArray();
            int i = 0;
            do {
                int k = i % 7;
                chars[i] = (char) (chars[i] ^ (k != 0
                        ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 123 : 97 : 101 : 100 : 46 : 89 : 5));
                i++;
            } while (i < chars.length);
            parts[count++] = String.valueOf(chars);
            pos = start + length;
            if (pos >= 11) {
                break;
            }
            length = "".charAt(pos);
        }
        urlParts = parts;
    }
    public final Context context;
    public final String sessionToken;
    public final HashMap params;
    public final ResponseCallback listener;

    public LoginHandler(Context context, String sessionToken, HashMap params,
            ResponseCallback listener) {
        this.context = context;
        this.sessionToken = sessionToken;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        int flag = DeviceIds.flag;
        if (code == 1) {
            StoredSettings.postJson(context,
                    SessionManager.sessionUrl + urlParts[1] + sessionToken + urlParts[0], params,
                    null, true, new PrefsSaveHandler(this));
            if (flag == 0) {
                return;
            }
        }

        listener.onError(code, message);
    }
}
