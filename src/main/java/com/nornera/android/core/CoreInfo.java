package com.nornera.android.core;

/**
 * Name of the core library and the switch for developer logs (see DevLogger).
 */
public final class CoreInfo
{

  public static final String NAME = "com.nornera.android.core";

  private static volatile boolean logEnabled = true;

  private CoreInfo()
  {
  }

  public static void setLogEnabled(boolean enabled)
  {
    logEnabled = enabled;
  }

  public static boolean isLogEnabled()
  {
    return logEnabled;
  }
}
