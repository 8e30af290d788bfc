package com.tapjoy;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import core.AdvertisingIdInfo;
import core.ConnectListener;
import core.ConnectResultStore;
import core.HttpClient;

/**
 * Stand-in for the closed Tapjoy SDK's connect core: the state that the connect call reads and
 * sets. The connect parameters are the ids known so far; a connect result is a JSON object whose
 * values are kept, and one from the server is stored (with the parameters' hash and an expiry of
 * "expires_in" seconds when given) for the next start.
 */
public final class ConfigHolder {
    public static final String DEFAULT_SERVICE_URL = "https://ws.tapjoyads.com/";

    public static Context context;
    public static String serviceUrl = DEFAULT_SERVICE_URL;
    public static boolean advertisingIdFetched;
    public static final AdvertisingIdInfo advertisingIdInfo = new AdvertisingIdInfo();
    public static boolean advertisingIdDisabled;
    public static String secondaryId;
    public static boolean secondaryIdLimitTracking;
    public static boolean limitAdTracking;
    public static String advertisingId;
    public static String appSetId;
    public static String appId;
    public static volatile boolean isConnected;
    public static ConnectListener connectListener;
    public static HttpClient httpClient = new HttpClient();
    private static final HashMap<String, String> connectResultValues = new HashMap<>();

    public static boolean isAdvertisingIdDisabled() {
        return advertisingIdDisabled;
    }

    public static String getServiceUrl() {
        return serviceUrl;
    }

    public static Map<String, String> getConnectParams() {
        TreeMap<String, String> params = new TreeMap<>();
        put(params, "app_id", appId);
        put(params, "advertising_id", advertisingId);
        put(params, "app_set_id", appSetId);
        put(params, "secondary_id", secondaryId);
        params.put("ad_tracking_enabled", String.valueOf(!limitAdTracking));
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (value != null && !value.isEmpty()) {
            params.put(key, value);
        }
    }

    public static String getConnectParamsHash() {
        return crypto.HashUtils.hash(getConnectParams().toString());
    }

    public static boolean processConnectResult(String body, boolean fromStore) {
        try {
            JSONObject json = new JSONObject(body);
            HashMap<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.optString(key));
            }
            synchronized (connectResultValues) {
                connectResultValues.clear();
                connectResultValues.putAll(values);
            }
            if (!fromStore && ConnectResultStore.instance.preferences != null) {
                long expiresIn = json.optLong("expires_in", -1L);
                ConnectResultStore.instance.preferences.edit()
                        .putString("connectResult", body)
                        .putString("connectParamsHash", getConnectParamsHash())
                        .putLong("connectResultExpires", expiresIn < 0 ? -1L : System.currentTimeMillis() + expiresIn * 1000)
                        .apply();
            }
            return true;
        } catch (Exception e) {
            SdkLog.log(6, "TapjoyConnect", "Invalid connect result: " + e);
            return false;
        }
    }

    public static Map<String, String> getConnectResultValues() {
        synchronized (connectResultValues) {
            return new HashMap<>(connectResultValues);
        }
    }

    public static void onConnectFailed() {
        isConnected = false;
        SdkLog.log(6, "TapjoyConnect", "Connect call failed");
    }
}
