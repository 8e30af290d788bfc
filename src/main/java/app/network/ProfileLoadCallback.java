/*
 * Response callback that, on success, saves the returned session string as the avatar key, then
 * looks up this user's stored config entry and starts session validation with it. The validation
 * result flows to a ResultHandler that wraps this callback, while errors go straight to the
 * wrapped callback.
 */
package app.network;

import android.content.Context;

import app.callback.ResponseCallback;
import results.ResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProfileLoadCallback extends ResponseCallback {
    public final ResponseCallback callback;
    public final Context context;
    public final String userId;

    public ProfileLoadCallback(Context ctx, String user, ResponseCallback cb) {
        context = ctx;
        userId = user;
        callback = cb;
    }

    @Override
    public final void onSuccess(String session) {
        JsonPathReader.avatarKey = session;
        // This stays null when no list is stored, when no element matches the user, or when
        // parsing throws; in each case ConfigHolder receives null.
        JSONObject entry = null;
        try {
            String stored = ConfigStore.get(ConfigStore.strings[23]);
            if (stored != null) {
                JSONArray data = new JSONArray(stored);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject curEntry = data.getJSONObject(i);
                    if (curEntry.getString(ConfigStore.strings[0]).equals(userId)) {
                        // The matching element holds its config as a JSON string, so that string
                        // is parsed a second time.
                        entry = new JSONObject(curEntry.getString(ConfigStore.strings[28]));
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        SessionManager.validateSession(context, new ConfigHolder(context, new ResultHandler(this, 2), entry));
    }

    @Override
    public final void onError(int status, String message) {
        callback.onError(status, message);
    }
}
