package com.belsaro.mdc.android.gui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belsaro.mdc.android.gui.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "client";
  public static final int VERSION_CODE = 4118;
  public static final String VERSION_NAME = "4.1.18";
  public static final int ACTIVATION_CODE_TYPE = 1;
  public static final String ACTIVATION_PRODUCT = "MDC";
  public static final String ACTIVATION_SERVER_URL = "https://activation.example/activation";
  public static final String B2C_AREA = "";
  public static final String B2C_CUSTOMER_NAME = "";
  public static final boolean B2C_CAN_USE_ACTIVATIONCODE = false;
  public static final String B2C_SERVER_URL = ""; 
  public static final boolean B2C_ENABLED = false;
  public static final boolean B2C_FACEBOOK_ENABLED = false;
  public static final boolean SHOW_SETTINGS_MENU = true;
  public static final boolean ENABLE_BEACONS = false;
  public static final boolean ENABLE_APP_BAR = true;
  public static final boolean USE_PUBLIC_DOWNLOAD_FOLDER = false;
  public static final boolean SHOW_SPLASH = false;
  public static final boolean SKIP_CHECK_PLAYSERVICES = false;

  public static final boolean USING_2_SPLASH_IMAGE = false;

  public static final int BUILD_COUNT = 1916;
  public static final boolean DEFAULT_REMEMBER_ME = false;
  public static final boolean SHOW_LOGIN_CHECK_REMEMBER_ME = false;
  public static final boolean DEFAULT_ENABLE_APP_CHOSER_BAR  = true;
}
