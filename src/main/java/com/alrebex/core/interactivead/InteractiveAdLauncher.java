/*
 * Starts the full-screen browser activity for an interactive ad and leaves per-launch state in
 * static maps that the browser and its JavaScript bridge read later. Each call builds a launch id
 * from the unit id and the current time. It stores the listener under that id and a session id
 * under the unit id. It then starts the activity in a new task, with the URL and both ids as
 * extras.
 */
package com.alrebex.core.interactivead;

import android.content.Context;
import android.content.Intent;

import com.alrebex.Const;
import com.alrebex.core.interactivead.activity.RXBrowserActivity;
import com.alrebex.core.interactivead.listener.InteractiveAdListener;
import com.alrebex.tools.RequestParamsBuilder;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveAdLauncher {

    /**
     * Keyed by launch id; the bridge removes the entry when the browser activity is destroyed.
     */
    public static Map<String, InteractiveAdListener> listeners = new ConcurrentHashMap<>();
    public static WeakReference<Context> contextRef = null;
    /**
     * Keyed by unit id, so a second launch for the same unit replaces the first session id; the
     * value is the launch id plus "_" plus the base "gid" parameter.
     */
    public static volatile Map<String, String> sessionIds = new ConcurrentHashMap<>();

    public synchronized static void openBrowser(Context context, String unitId, String gameURL, InteractiveAdListener listener) {
        Intent intent = new Intent(context, RXBrowserActivity.class);
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }

        // Two launches of one unit in the same millisecond get the same id, and the second
        // listener replaces the first.
        String uniqueId = unitId + "_" + System.currentTimeMillis();
        intent.putExtra(RXBrowserActivity.PARAM_URL, gameURL);
        intent.putExtra(RXBrowserActivity.UNITY_ID, unitId);
        intent.putExtra(RXBrowserActivity.UNIQUELY_ID, uniqueId);
        // NEW_TASK lets the start succeed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        listeners.put(uniqueId, listener);

        Map<String, Object> baseParams = RequestParamsBuilder.INSTANCE.buildBaseParams();
        sessionIds.put(unitId, uniqueId + "_" + baseParams.get("gid"));

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("unitid", unitId);
        } catch (JSONException e) {
            if (Const.DebugConfig.debug){
                e.printStackTrace();
            }
        }
        // Runs after both maps are filled, so the activity's onCreate can find the listener by
        // launch id.
        context.startActivity(intent);
    }

}
