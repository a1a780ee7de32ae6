/*
 * Holds compile-time build flags, version values and numbered modes for the library;
 * CommonSdkConfig re-exports several of them.
 */
package com.nornera.android.common;

public final class SdkConstants
{

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.nornera.android.common";

  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.nornera.android.common";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 50502;

  public static final String VERSION_NAME = "5.5.2";

  /**
   * The four modes take the values 0 to 3; CommonSdkConfig.MODE_ONE is set to MODE_TERTIARY, value
   * 3.
   */
  public static final int MODE_NONE = 0;

  public static final int MODE_SECONDARY = 1;

  public static final int MODE_PRIMARY = 2;

  public static final int MODE_TERTIARY = 3;

  public static final boolean ANALYTICS_ENABLED = true;

  public static final boolean TEST_MODE = false;

}
