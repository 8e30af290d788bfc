package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * StoredSettings.sendRequest's request: posts the stored token (under the key that postJson's OptionalTokenRequest
 * uses) and answers the response text.
 */
public final class CreateAccountRequest extends StringRequest {
    public final String token;

    public CreateAccountRequest(Response.ErrorListener errorListener, Response.Listener<String> listener, String url,
            String token) {
        super(Method.POST, url, listener, errorListener);
        this.token = token;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        if (token != null) {
            params.put(OptionalTokenRequest.paramKey, token);
        }
        return params;
    }
}
