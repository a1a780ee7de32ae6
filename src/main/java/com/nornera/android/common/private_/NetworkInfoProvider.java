package com.nornera.android.common.private_;

public abstract interface NetworkInfoProvider
{
  /**
   * Returns a NetworkInfo2 holding a user agent and a Wi-Fi policy.
   */
  public abstract NetworkInfo2 getNetworkInfo();
}
