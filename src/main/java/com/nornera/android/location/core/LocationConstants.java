package com.nornera.android.location.core;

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
  public static final SdkModule MODULE = LocationModule.NAME;

  /**
   * Location tracking: on while the location module is and the app's runtime choice
   * (InLocoVisits.setEnabled) allows it. LocationService stops itself when it is off.
   */
  public static final SdkModule LOCATION_COMPONENT = new SdkModule("Location - Tracking", MODULE)
  {
    @Override
    public boolean isEnabled()
    {
      return super.isEnabled() && MODULE.isEnabled();
    }
  };
}
