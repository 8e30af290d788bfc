package app.network;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class ProfileRequest extends StringRequest {

    public static final String[] keys;

    static {
        final String[] s = new String[2];
        int j = 0;
        // length-prefixed segments, each XOR-decoded with a rotating key
        final String encoded = "";
        int length = 14;
        for (int start = 0; ; ) {
            final char[] data = encoded.substring(start, start + length).toCharArray();
            int i = 0;
            do {
                final int k = i % 7;
                data[i] = (char) (data[i] ^ (k == 0 ? 5 : k == 1 ? 100 : k == 2 ? 104 : k == 3 ? 68 : k == 4 ? 78 : k == 5 ? 15 : 97));
                i++;
            } while (i < data.length);
            s[j++] = String.valueOf(data);
            final int end = start + length;
            if (end >= 29) break;
            length = encoded.charAt(end);
            start = end + 1;
        }
        keys = s;
    }


    public final ConfigHolder request;


    public ProfileRequest(final ConfigHolder request, final String url,
                   final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        super(0, url, listener, errorListener);
        this.request = request;
    }


    @Override
    public Map<String, String> getParams() {
        final HashMap<String, String> params = new HashMap<>();
        if (request.config.has(keys[1]))
            try {
                final String[] split = request.config.getString(keys[0]).split("");
                params.put(split[0], split[1]);
            } catch (final Exception ignore) {
            }
        return params;
    }

}
