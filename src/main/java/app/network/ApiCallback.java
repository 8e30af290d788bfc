package app.network;

import org.json.JSONObject;

public interface ApiCallback {

    void onSuccess(final JSONObject response);

    void onError(final int code, final String message);

}
