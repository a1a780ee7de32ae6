/*
 * Static checks grouped in one place: notNull, isPositive and notMainThread throw, while the rest
 * return booleans about arguments, the current thread, a runtime permission or the device's API
 * level.
 */
package com.nornera.android.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import java.util.Collection;

/**
 * Argument, thread and platform checks. The not* and is*(value, name) checks throw; the rest
 * answer.
 */
public final class Validator
{

  private Validator()
  {
  }

  public static void notNull(Object value, String name)
  {
    if (value == null)
    {
      // The message carries the caller's name, e.g. notNull(null, "context") gives "context must
      // not be null".
      throw new IllegalArgumentException(name + " must not be null");
    }
  }

  public static void isPositive(long value, String name)
  {
    // Zero fails as well, e.g. isPositive(0, "delay") throws "delay must be positive, was 0".
    if (value <= 0)
    {
      throw new IllegalArgumentException(name + " must be positive, was " + value);
    }
  }

  public static boolean isNullOrEmpty(String value)
  {
    return value == null || value.isEmpty();
  }

  public static boolean isNullOrEmpty(Collection<?> values)
  {
    return values == null || values.isEmpty();
  }

  public static boolean isMainThread()
  {
    // A thread without a looper has a null myLooper, so it counts as not the main thread.
    return Looper.myLooper() == Looper.getMainLooper();
  }

  public static void notMainThread(String operation)
  {
    if (isMainThread())
    {
      throw new IllegalStateException(operation + " must not run on the main thread");
    }
  }

  public static boolean isPermissionEnabled(Context context, String permission)
  {
    // Granted when this app holds the permission, or, while handling an incoming IPC call, when
    // the calling process holds it.
    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The SDK runs from Ice Cream Sandwich (API 14) on.
   */
  public static boolean isValidSDKVersion()
  {
    // ICE_CREAM_SANDWICH is API level 14.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
  }

  public static boolean isAboveOrEqualsAndroid17()
  {
    // Each isAboveOrEqualsAndroidN below compares the raw API level, so it is true on level N and
    // every later one.
    return Build.VERSION.SDK_INT >= 17;
  }

  public static boolean isAboveOrEqualsAndroid18()
  {
    return Build.VERSION.SDK_INT >= 18;
  }

  public static boolean isAboveOrEqualsAndroid21()
  {
    return Build.VERSION.SDK_INT >= 21;
  }

  public static boolean isAboveOrEqualsAndroid22()
  {
    return Build.VERSION.SDK_INT >= 22;
  }

  public static boolean isAboveOrEqualsAndroid23()
  {
    return Build.VERSION.SDK_INT >= 23;
  }

  public static boolean isAboveOrEqualsAndroid24()
  {
    return Build.VERSION.SDK_INT >= 24;
  }

  public static boolean isAboveOrEqualsAndroid26()
  {
    return Build.VERSION.SDK_INT >= 26;
  }

  public static boolean isAboveOrEqualsAndroid28()
  {
    return Build.VERSION.SDK_INT >= 28;
  }

  public static boolean isAboveOrEqualsAndroid29()
  {
    return Build.VERSION.SDK_INT >= 29;
  }

  public static boolean isBelowAndroid23()
  {
    // The exact complement of isAboveOrEqualsAndroid23.
    return Build.VERSION.SDK_INT < 23;
  }
}
