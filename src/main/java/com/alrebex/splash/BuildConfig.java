package com.alrebex.splash;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alrebex.splash";
  public static final String BUILD_TYPE = "release";
}
