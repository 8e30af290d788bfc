/*
 * Volley JSON request that always sends a token under a key decoded once in the static block. The
 * token is put both into the form parameters and into the JSON body, unlike the optional variant,
 * which skips a null token.
 */
package app.network;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRequest2 extends JsonObjectRequest {
    /**
     * Request that sends the token in its JSON body
     */
    public static final String paramKey;
    public final String token;

    static {
        // Decodes the parameter key
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int keyIndex = index % 7;
            // The seven XOR values repeat by index modulo 7, the same scheme as the other request
            // classes but with a different key.
            chars[index] ^= keyIndex == 0 ? 50 : keyIndex == 1 ? 20 : keyIndex == 2 ? 110 : keyIndex == 3 ? 38
                    : keyIndex == 4 ? 59 : keyIndex == 5 ? 95 : 66;
            index++;
        } while (index < chars.length);
        paramKey = String.valueOf(chars);
    }

    public TokenRequest2(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String containerNullableKey) {
        super(url, jsonRequest, listener, errorListener);
        token = containerNullableKey;
    }

    @Override
    public final Map getParams() {
        Map<String, String> jsonParams = new HashMap<String, String>();
        // The entry is added even when the token is null; a HashMap accepts a null value.
        jsonParams.put(paramKey, token);
        return jsonParams;
    }

    // The JSON body leaves getParams unsent, so the token goes into the body.
    @Override
    public final byte[] getBody() {
        try {
            // JSONObject.put with a null value removes the key, so a null token leaves the body
            // without that entry, even if the parent body already had one.
            return new JSONObject(new String(super.getBody(), StandardCharsets.UTF_8)).put(paramKey, token)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // A body that cannot be parsed as a JSON object is sent unchanged, without the token.
            return super.getBody();
        }
    }
}
