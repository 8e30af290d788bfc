package com.alrebex.ow.nativeicon;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.alrebex.ow.nativeicon";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public BuildConfig() {
    }
}
