package app.network;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * StoredSettings.postJson's answer: checked as JsonResponseParser checks a response, then handed to the callback.
 */
public final class SuccessListener implements Response.Listener<JSONObject> {
    public final boolean stored;
    public final Context context;
    public final ApiCallback callback;

    public SuccessListener(boolean stored, Context context, ApiCallback callback) {
        this.stored = stored;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        new JsonResponseParser(callback).onResponse(response.toString());
    }
}
