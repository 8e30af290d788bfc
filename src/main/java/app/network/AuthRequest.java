package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import failures.FailureHandler;

/**
 * ReauthHandler's request: posts the handler's token again (under postJson's token key).
 */
public final class AuthRequest extends StringRequest {
    public final ReauthHandler handler;

    public AuthRequest(ReauthHandler handler, String url, FailureHandler failureHandler) {
        super(Method.POST, url, failureHandler, failureHandler);
        this.handler = handler;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put(OptionalTokenRequest.paramKey, handler.token);
        return params;
    }
}
