package com.seltaza.igas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nortalor.rqhg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RQHGGasEProduct";
  public static final int VERSION_CODE = 240;
  public static final String VERSION_NAME = "2.4.0";
  public static final String FLAVOR_company = "RQHGGas";
  public static final String FLAVOR_environment = "EProduct";
  public static final int ENV_TYPE = 2;
}
