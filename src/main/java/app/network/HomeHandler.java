package app.network;

import android.content.Context;

import app.callback.ResponseCallback;

public final class HomeHandler implements ErrorCallback {
    public static final String homePath;
    static {
        // XOR-decoded with a key cycling every 7 characters
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int k = i % 7;
            chars[i] = (char) (chars[i] ^ (k != 0
                    ? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 86 : 75 : 90 : 28 : 31 : 58 : 76));
            i++;
        } while (i < chars.length);
        homePath = String.valueOf(chars);
    }
    public final Context context;
    public final ResponseCallback listener;

    public HomeHandler(Context context, ResponseCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        int flag = DeviceIds.flag;
        if (code == 1) {
            StoredSettings.sendRequest(context, SessionManager.sessionUrl + homePath,
                    DeviceIds.getStoredId(context), new TokenResponseHandler(this));
            if (flag == 0) {
                return;
            }
        }

        listener.onError(code, message);
    }
}
