package com.galdelia.android;

/**
 * Stand-in for the closed attribution SDK: the app store that the app was set to come from (x),
 * null until the app sets it.
 */
public final class GaldeliaSDK {
    public static AppStoreType x;

    public enum AppStoreType {
        unspecified,
        googleplay,
        huawei
    }
}
