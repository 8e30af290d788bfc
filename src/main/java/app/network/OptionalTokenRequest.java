/*
 * Volley JSON request that carries an optional token under a key decoded once in the static block.
 * The token is offered both as a form parameter through getParams and inside the JSON body through
 * getBody. When the token is null it is left out of both places, so the server sees the request
 * body unchanged.
 */
package app.network;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import org.json.JSONException;
import org.json.JSONObject;

public final class OptionalTokenRequest extends JsonObjectRequest {
    /**
     * Key under which the optional token is sent
     */
    public static final String paramKey;
    /**
     * Optional token to be sent to the server
     */
    public final String optionalToken;

    static {
        // Decodes the parameter key
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int keyIndex = index % 7;
            // The index modulo 7 selects one of seven XOR values, so the key repeats every seven
            // characters.
            chars[index] ^= keyIndex == 0 ? 94 : keyIndex == 1 ? 119 : keyIndex == 2 ? 11 : keyIndex == 3 ? 89
                    : keyIndex == 4 ? 123 : keyIndex == 5 ? 56 : 60;
            index++;
        } while (index < chars.length);
        paramKey = String.valueOf(chars);
    }

    public OptionalTokenRequest(String url, JSONObject jsonRequest, SuccessListener listener, Response.ErrorListener errorListener, String containerNullableKey) {
        super(url, jsonRequest, listener, errorListener);
        optionalToken = containerNullableKey;
    }

    @Override
    public final Map getParams() {
        Map<String, String> jsonParams = new HashMap<>();
        // A null token is skipped entirely instead of being sent as an empty value.
        if (optionalToken != null) {
            jsonParams.put(paramKey, optionalToken);
        }
        return jsonParams;
    }

    // The JSON body leaves getParams unsent, so the token goes into the body.
    @Override
    public final byte[] getBody() {
        try {
            // putOpt adds nothing when the value is null, so a null token leaves the parent body
            // as it was.
            return new JSONObject(new String(super.getBody(), StandardCharsets.UTF_8)).putOpt(paramKey, optionalToken)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // If the parent body does not parse as a JSON object, the original bytes are sent
            // without the token.
            return super.getBody();
        }
    }
}
