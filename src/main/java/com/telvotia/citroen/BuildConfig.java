package com.telvotia.citroen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telvotia.citroen";
  public static final String BUILD_TYPE = "releaseProd";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3";
  // Fields from build type: releaseProd
  public static final int ENVIRONMENT = 3;
}
