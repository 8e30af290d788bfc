/*
 * A JSON ad request whose form parameters carry the stored device token under "user", read from
 * the application instance on each getParams call.
 */
package app.handler;

import com.android.volley.Response;
import com.welrilin.coinser.app.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.adrequest.JsonAdRequest;
import app.network.DeviceIds;

public final class UserRequestParams extends JsonAdRequest {
    /**
     * errorListener is the Response.Listener for results and responseListener the
     * Response.ErrorListener; both pass unchanged to JsonAdRequest.
     */
    public UserRequestParams(Response.Listener<JSONObject> errorListener, Response.ErrorListener responseListener) {
        super(errorListener, responseListener);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user", DeviceIds.getStoredToken(App.getInstance()));
        return params;
    }
}
