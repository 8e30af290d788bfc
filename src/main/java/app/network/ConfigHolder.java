package app.network;

import android.content.Context;

import org.json.JSONObject;

import callbacks.ErrorRelay;
import network.RequestQueueProvider;
import results.ResultHandler;

/**
 * The API-offers request: once the session check lets it through, asks the offer network's url of its config entry
 * (ProfileLoadCallback) for the offers, with ProfileRequest's parameter from the same entry; SearchResultHandler
 * reads the answer with the entry's paths. Errors go to the owner.
 */
public final class ConfigHolder implements ErrorCallback {
    public final Context context;
    public final ResultHandler owner;
    public final JSONObject config;

    public ConfigHolder(Context context, ResultHandler owner, JSONObject config) {
        this.context = context;
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void onError(int code, String message) {
        if (code == 1) {
            RequestQueueProvider.getInstance(context.getApplicationContext()).add(new ProfileRequest(this,
                    config.optString("url"), new SearchResultHandler(this, false), new ErrorRelay(this, 2)));
            return;
        }
        owner.showError(message);
    }
}
