package com.nornera.android.common.private_;

/**
 * Play services flags of the device, recorded as a "dependencies_info_event".
 */
public class DependenciesInfo implements Event
{
  private final PrivacyFlags info;

  public DependenciesInfo(PrivacyFlags info)
  {
    this.info = info;
  }

  public PrivacyFlags getInfo()
  {
    return info;
  }
}
