package app.network;

import android.content.Context;

import com.welrilin.coinser.HomeListener;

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
        homePath = android.support.v4.media.a_2.e(chars);
    }
    public final Context context;
    public final AuthListener listener;

    public HomeHandler(Context context, HomeListener listener) {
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
