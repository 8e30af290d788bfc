package callbacks;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.ErrorCallback;

/**
 * Volley error listener that hands a failed request on as a network error (-9) with its message.
 */
public final class ErrorRelay implements Response.ErrorListener {
    public final ErrorCallback callback;
    public final int kind;

    public ErrorRelay(ErrorCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(-9, "" + error.getMessage());
    }
}
