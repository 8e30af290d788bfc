package app.callback;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.ErrorCallback;

/**
 * The one callback of the app's requests: the screens and app/network hand it on under many names (AuthListener,
 * StatusCallback, BannerListenerProxy, HomeListener, LoginListener, ProfileListener, AppCallback, ...), and all of
 * them point here. A request answers with a message, a list or a map, or with an error code and its message.
 */
public abstract class ResponseCallback implements ErrorCallback {

    public void onSuccess(String response) {
    }

    @Override
    public void onError(int code, String message) {
    }

    public void onListResult(ArrayList<HashMap<String, String>> list) {
    }

    public void onMapResult(HashMap<String, String> map) {
    }
}
