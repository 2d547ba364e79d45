package com.belviza.tvmall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APP_CHANNEL = "shafa";
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tvgoclub.tvmall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tvmall";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.2.0";
}
