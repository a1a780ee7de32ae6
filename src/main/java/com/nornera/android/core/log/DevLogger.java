package com.nornera.android.core.log;

import android.util.Log;

import com.nornera.android.core.CoreInfo;

/**
 * Messages meant for the developer of the host app, written to logcat unless CoreInfo turns the
 * logs off.
 */
public final class DevLogger
{

  static final String TAG = "InLoco";

  private DevLogger()
  {
  }

  public static void i(String message)
  {
    if (CoreInfo.isLogEnabled())
    {
      Log.i(TAG, message);
    }
  }

  public static void w(String message)
  {
    if (CoreInfo.isLogEnabled())
    {
      Log.w(TAG, message);
    }
  }

  public static void w(String message, Throwable error)
  {
    if (CoreInfo.isLogEnabled())
    {
      Log.w(TAG, message, error);
    }
  }

  public static void e(String message)
  {
    if (CoreInfo.isLogEnabled())
    {
      Log.e(TAG, message);
    }
  }

  public static void e(String message, Throwable error)
  {
    if (CoreInfo.isLogEnabled())
    {
      Log.e(TAG, message, error);
    }
  }
}
