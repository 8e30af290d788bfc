package failures;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.ReauthHandler;
import app.network.StoredSettings;

/**
 * Outcome of ReauthHandler's request: when it fails, requests stay marked for a new authentication.
 */
public final class FailureHandler implements Response.Listener<String>, Response.ErrorListener {
    public final ReauthHandler handler;

    public FailureHandler(ReauthHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StoredSettings.sandboxed = true;
    }
}
