/*
 * Runs the connect call on the calling thread. When not yet connected, it may first mark the SDK
 * connected from a stored connect result whose params hash matches and has not expired. It then
 * sends a live connect request. The listener and onConnect observers fire at most once per run,
 * for either the stored result or the live success. onConnectResult reports whether the live
 * request succeeded.
 */
package com.tapjoy;

import android.text.TextUtils;

import com.tapjoy.internal.ConnectEvents;

import core.ConnectListener;
import core.ConnectResultStore;
import core.HttpClient;
import core.HttpResponse;

import util.Clock;

import java.util.Map;

public final class ConnectRunnable implements Runnable {
    public final AppSetIdCallback callback;

    public ConnectRunnable(AppSetIdCallback appSetIdCallback) {
        this.callback = appSetIdCallback;
    }

    @Override
    public final void run() {
        String str = "https://connect.tapjoy.com/";
        SdkLog.log(3, "TapjoyConnect", "starting connect call...");
        if (ConfigHolder.getServiceUrl() != "https://ws.tapjoyads.com/") {
            str = ConfigHolder.getServiceUrl();
        }
        boolean wasConnected = ConfigHolder.isConnected;
        boolean connectedFromCache = false;
        if (!wasConnected) {
            // Reuse a stored connect result if it matches the current params and has not expired
            String storedResult = null;
            ConnectResultStore store = ConnectResultStore.instance;
            String paramsHash = ConfigHolder.getConnectParamsHash();
            long now = Clock.now();
            String string = store.preferences.getString("connectResult", null);
            // A stored result counts only when it and the current hash are both non-empty and the
            // hash equals the one saved with it.
            if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(paramsHash) && paramsHash.equals(store.preferences.getString("connectParamsHash", null))) {
                long expires = store.preferences.getLong("connectResultExpires", -1L);
                // A negative expiry, including the default of -1 when the key is missing, means
                // the result never expires. With an expiry of 1000, a now of 1000 still accepts
                // the result and a now of 1001 rejects it.
                if (expires < 0 || expires >= now) {
                    storedResult = string;
                }
            }
            // If the stored result fails processing, the run goes on as if nothing was stored and
            // relies only on the live request.
            if (storedResult != null && ConfigHolder.processConnectResult(storedResult, true)) {
                SdkLog.log(4, "TapjoyConnect", "Connect using stored connect result");
                ConfigHolder.isConnected = true;
                ConnectListener listener = ConfigHolder.connectListener;
                if (listener != null) {
                    listener.onConnected();
                }
                ConnectEvents.onConnect.notifyObservers();
                connectedFromCache = true;
            }
        }
        HttpClient client = ConfigHolder.httpClient;
        String url = str + "api/connect/v3.json?";
        HttpResponse response = client.request(url, ConfigHolder.getConnectParams());
        // Only status 200 with a body that processes successfully counts as success; any other
        // status, or a bad body, reports false.
        if (response.statusCode == 200) {
            if (ConfigHolder.processConnectResult(response.body, false)) {
                SdkLog.log(4, "TapjoyConnect", "Successfully connected to Tapjoy");
                ConfigHolder.isConnected = true;
                for (Map.Entry<String, String> entry : ConfigHolder.getConnectResultValues().entrySet()) {
                    SdkLog.log(3, "TapjoyConnect", ((Object) entry.getKey()) + ": " + ((Object) entry.getValue()));
                }
                // If the stored result already fired onConnected in this run, a live success does
                // not fire it again.
                if (!connectedFromCache) {
                    ConnectListener listener = ConfigHolder.connectListener;
                    if (listener != null) {
                        listener.onConnected();
                    }
                    ConnectEvents.onConnect.notifyObservers();
                }
                ConnectEvents.onConnectResult.notifyObservers(Boolean.TRUE);
                return;
            }
            // onConnectFailed runs only when the stored result did not connect in this run, but
            // the result event still reports false.
            if (!connectedFromCache) {
                ConfigHolder.onConnectFailed();
            }
            ConnectEvents.onConnectResult.notifyObservers(Boolean.FALSE);
            return;
        }
        // A non-200 response follows the same rule as a body that fails processing.
        if (!connectedFromCache) {
            ConfigHolder.onConnectFailed();
        }
        ConnectEvents.onConnectResult.notifyObservers(Boolean.FALSE);
    }
}
