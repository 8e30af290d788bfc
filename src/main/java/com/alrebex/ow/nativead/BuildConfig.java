package com.alrebex.ow.nativead;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.alrebex.ow.nativead";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public BuildConfig() {
    }
}
