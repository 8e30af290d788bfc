package com.galdelia.android.utils;

import java.util.Map;

import storage.PreferenceStore;
import storage.SharedPreferenceStore;

/**
 * Stand-in for the closed attribution SDK: the install referrer of one store as it was stored
 * ("galdeliaGoogleInstallReferrer" or "galdeliaHuaweiInstallReferrer"); a(map) adds it to a request
 * as "install_referrer" or "huawei_install_referrer".
 */
public final class StoreAttribution {
    public final Store store;
    public final String referrer;

    public enum Store {
        PlayStore("galdeliaGoogleInstallReferrer", "install_referrer"),
        Huawei("galdeliaHuaweiInstallReferrer", "huawei_install_referrer");

        final String preferenceKey;
        final String param;

        Store(String preferenceKey, String param) {
            this.preferenceKey = preferenceKey;
            this.param = param;
        }
    }

    public StoreAttribution(Store store, String referrer) {
        this.store = store;
        this.referrer = referrer;
    }

    /**
     * The stored attribution of store, or null when none is stored.
     */
    public static StoreAttribution d(PreferenceStore storage, Store store) {
        String referrer = ((SharedPreferenceStore) storage).preferences.getString(store.preferenceKey, null);
        return referrer == null ? null : new StoreAttribution(store, referrer);
    }

    public void a(Map map) {
        map.put(store.param, referrer);
    }
}
