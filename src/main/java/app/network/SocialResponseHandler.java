package app.network;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SocialResponseHandler implements ApiCallback {

    static {
        final String[] s = new String[2];
        int j = 0;
        // length-prefixed segments, each XOR-decoded with a rotating key
        final String encoded = "";
        int length = 7;
        for (int start = 0; ; ) {
            final char[] data = encoded.substring(start, start + length).toCharArray();
            int i = 0;
            do {
                final int k = i % 7;
                data[i] = (char) (data[i] ^ (k == 0 ? 33 : k == 1 ? 117 : k == 2 ? 105 : k == 3 ? 47 : k == 4 ? 8 : k == 5 ? 84 : 94));
                i++;
            } while (i < data.length);
            s[j++] = String.valueOf(data);
            final int end = start + length;
            if (end >= 12) break;
            length = encoded.charAt(end);
            start = end + 1;
        }
        keys = s;
    }

    public static final String[] keys;

    public final RemoteResultCallback callback;

    public SocialResponseHandler(final RemoteResultCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onSuccess(final JSONObject response) {
        try {
            final HashMap<String, String> data = new HashMap<>();
            data.put(keys[1], response.getString(""));
            data.put(keys[0], response.getString(""));
            callback.listener.onMapResult(data);
            if (response.has("")) {
                final JSONArray offerList = response.getJSONArray("");
                ConfigStore.saveOffers(callback.context, offerList);
                callback.listener.onSuccess("");
            }
        } catch (final Exception e) {
            callback.listener.onError(0, new StringBuilder("").append(e.getMessage()).toString());
        }
    }

    @Override
    public void onError(final int code, final String message) {
        callback.listener.onError(code, message);
    }

}
