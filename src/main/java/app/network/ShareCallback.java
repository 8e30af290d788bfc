package app.network;

import android.content.Context;

import app.callback.ResponseCallback;
import app.handler.LoginCallback;

import com.welrilin.coinser.Login;

import java.util.HashMap;

public final class ShareCallback implements ErrorCallback {

    public static final String PATH;

    static {
        // XOR-decoded with a rotating key
        final char[] data = "".toCharArray();
        int i = 0;
        do {
            final int k = i % 7;
            data[i] = (char) (data[i] ^ (k == 0 ? 35 : k == 1 ? 21 : k == 2 ? 62 : k == 3 ? 55 : k == 4 ? 69 : k == 5 ? 115 : 51));
            i++;
        } while (i < data.length);

        PATH = String.valueOf(data);
    }


    public final Context context;
    public final HashMap params;
    public final ResponseCallback callback;


    public ShareCallback(final Login context, final HashMap params, final LoginCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }


    @Override
    public void onError(final int code, final String message) {
        final int flag = DeviceIds.flag;
        if (code == 1) {
            StoredSettings.postJson(context, SessionManager.sessionUrl + PATH, params, null, true, new AltPrefsSaveHandler(this));
            // with the flag set the error is still passed on
            if (flag == 0) return;
        }
        callback.onError(code, message);
    }

}
