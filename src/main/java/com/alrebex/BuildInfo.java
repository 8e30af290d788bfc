/*
 * Fixed build constants: package name, release build type, debug off.
 */
package com.alrebex;

public final class BuildInfo {

    public static final String  PACKAGE_NAME = "com.alrebex";
    public static final String  BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

}
