package com.nornera.android.common.private_;

public abstract interface NetworkInfoProvider
{
  /**
   * Returns a UserAgentInfo holding a user agent and a Wi-Fi policy.
   */
  public abstract UserAgentInfo getNetworkInfo();
}
