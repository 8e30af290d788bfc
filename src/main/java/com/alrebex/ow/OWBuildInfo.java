/*
 * Compile-time constants for this module's build, marking it a release build with debugging off.
 */
package com.alrebex.ow;

public final class OWBuildInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.alrebex.ow";
    public static final String BUILD_TYPE = "release";
}
