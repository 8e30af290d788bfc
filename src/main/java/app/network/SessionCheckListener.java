package app.network;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Listener of the session (licence) check's answer. The keys and the verdict of that answer lie in the packed string
 * tables that the first commit holds empty, so nothing here reads a verdict: every answer goes on as a refusal (-9)
 * with its text, and the gate stays shut.
 */
public final class SessionCheckListener implements Response.Listener<JSONObject> {
    public final ErrorCallback callback;

    public SessionCheckListener(ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        callback.onError(-9, SessionManager.sanitizeMessage(response.toString()));
    }
}
