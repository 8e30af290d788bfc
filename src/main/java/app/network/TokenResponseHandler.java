package app.network;

import java.util.HashMap;

import org.json.JSONObject;

public final class TokenResponseHandler implements ApiCallback {

    static {
        final String[] s = new String[4];
        int j = 0;
        // two encoded tables of length-prefixed segments, each XOR-decoded with a rotating key
        for (int table = 0; table < 2; table++) {
            final String encoded = "";
            int length = 4;
            for (int start = 0; ; ) {
                final char[] data = encoded.substring(start, start + length).toCharArray();
                int i = 0;
                do {
                    final int k = i % 7;
                    data[i] = (char) (data[i] ^ (k == 0 ? 58 : k == 1 ? 49 : k == 2 ? 123 : k == 3 ? 77 : k == 4 ? 101 : k == 5 ? 94 : 27));
                    i++;
                } while (i < data.length);
                s[j++] = String.valueOf(data);
                final int end = start + length;
                if (end >= 11) break;
                length = encoded.charAt(end);
                start = end + 1;
            }
        }
        keys = s;
    }

    public static final String[] keys;

    public final HomeHandler callback;

    public TokenResponseHandler(final HomeHandler callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(final JSONObject response) {
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put(keys[2], response.getString(keys[0]));
            data.put(keys[3], response.getString(keys[1]));
            callback.listener.onMapResult(data);
        } catch (final Exception e) {
            callback.listener.onError(0, new StringBuilder("").append(e.getMessage()).toString());
        }
    }

    @Override
    public void onError(final int code, final String message) {
        callback.listener.onError(code, message);
    }
}
