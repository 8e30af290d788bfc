package app.network;

import android.content.Context;

import app.callback.ResponseCallback;

import java.util.HashMap;

public final class ProfileHandler implements ErrorCallback {
    public static final String profilePath;
    static {
        // XOR-decoded with a key cycling every 7 characters
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int k = i % 7;
            chars[i] = (char) (chars[i] ^ (k != 0
                    ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 18 : 80 : 24 : 56 : 115 : 8 : 89));
            i++;
        } while (i < chars.length);
        profilePath = String.valueOf(chars);
    }
    public final HashMap params;
    public final Context context;
    public final ResponseCallback listener;

    public ProfileHandler(Context context, HashMap params, ResponseCallback listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        int flag = DeviceIds.flag;
        if (code == 1) {
            StoredSettings.postJson(context, SessionManager.sessionUrl + profilePath, params, DeviceIds.getStoredId(context), false, new ProfileResponseHandler(this));
            if (flag == 0) {
                return;
            }
        }

        listener.onError(code, message);
    }

}
