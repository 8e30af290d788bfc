/*
 * Build-time constants naming the library package and marking a non-debug release build.
 */
package com.alrebex.ow.flowicon;

public final class BuildInfo {

    public static final String LIBRARY_PACKAGE_NAME = "com.alrebex.ow.flowicon";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

}
