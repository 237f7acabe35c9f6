package com.lanmerix.ew5.uc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.lanmerix.ew5.uc";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.6.4";
  public static final int VERSION_CODE = 36;
}
