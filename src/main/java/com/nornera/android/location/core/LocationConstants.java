package com.nornera.android.location.core;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkModule;

/**
 * Names shared by the location layer.
 */
public class LocationConstants
{
  /**
   * The location module: the origin the location layer's errors are reported under. It starts
   * after the common SDK.
   */
  public static final SdkModule MODULE = new SdkModule("Location", CommonModules.SDK_MODULE);
}
