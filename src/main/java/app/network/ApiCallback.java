package app.network;

import org.json.JSONObject;

public interface ApiCallback extends ErrorCallback {

    void onSuccess(final JSONObject response);

    void onError(final int code, final String message);

}
