package com.dalrotra.pidgenius;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ipopi.pidgenius";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "2.0.0";
  public static final int SMALL_SCREEN_WIDTH = 320;
  public static final boolean ENABLE_DEBUG_TOOLS = false;
  public static final String BASE_URL = "https://api-host.example/";
}
