package app.network;

import org.json.JSONObject;

public final class ResponseForwarder implements ApiCallback {

    public static final String KEY;

    static {
        // XOR-decoded with a rotating key
        final char[] data = "".toCharArray();
        int i = 0;
        do {
            final int k = i % 7;
            data[i] = (char) (data[i] ^ (k == 0 ? 35 : k == 1 ? 12 : k == 2 ? 22 : k == 3 ? 5 : k == 4 ? 56 : k == 5 ? 91 : 112));
            i++;
        } while (i < data.length);

        KEY = String.valueOf(data);
    }


    public final MessageHandler callback;


    public ResponseForwarder(final MessageHandler callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(final JSONObject response) {
        try {
            callback.listener.onSuccess(response.getString(KEY));
        } catch (final Exception e) {
            callback.listener.onError(0, new StringBuilder("").append(e.getMessage()).toString());
        }
    }

    @Override
    public void onError(final int code, final String message) {
        callback.listener.onError(code, message);
    }
}
