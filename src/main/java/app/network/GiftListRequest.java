package app.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResponseCallback;
import apputils.ConfigHolder;

/**
 * Gift's load: once the session check lets it through, asks the gift path (the one the redeem posts to; the tree
 * names no other) for the gift types. The answer's "gifts" array holds one object per type and "history" the
 * user's requests; the callback gets them as one list whose last entry is the history, and the list is kept in
 * ConfigHolder under "gift_list" until a redeem drops it.
 */
public final class GiftListRequest implements ErrorCallback {
    public final Context context;
    public final ResponseCallback callback;

    public GiftListRequest(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        if (code != 1) {
            callback.onError(code, message);
            return;
        }
        StoredSettings.sendRequest(context, SessionManager.sessionUrl + ReportListener.strings[1],
                DeviceIds.getStoredId(context), new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        try {
                            JSONArray gifts = response.getJSONArray("gifts");
                            for (int i = 0; i < gifts.length(); i++) {
                                list.add(toMap(gifts.getJSONObject(i)));
                            }
                            list.add(toMap(response.getJSONObject("history")));
                        } catch (Exception e) {
                            callback.onError(0, "" + e.getMessage());
                            return;
                        }
                        ConfigHolder.entries.put("gift_list", new ArrayList<>(list));
                        callback.onListResult(list);
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    private static HashMap<String, String> toMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }
}
