/*
 * Checks whether the Play services package is installed and enabled on the device, through the
 * PackageManager. It also checks whether given Play services client classes are on the app's class
 * path, using Class.forName.
 */
package com.nornera.android.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Whether Google Play services is installed on the device, and which of its client libraries the
 * host app ships.
 */
public final class PlayServicesUtils
{

  static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

  private PlayServicesUtils()
  {
  }

  public static boolean hasPlayServices(Context context)
  {
    PackageInfo info = getPlayServicesPackage(context);
    // A package that is installed but disabled counts as absent.
    return info != null && info.applicationInfo != null && info.applicationInfo.enabled;
  }

  public static boolean hasPlayServicesAds(Context context)
  {
    return hasClass("com.google.android.gms.ads.identifier.AdvertisingIdClient");
  }

  public static boolean hasPlayServicesLocation(Context context)
  {
    return hasClass("com.google.android.gms.location.LocationServices");
  }

  /**
   * The installed Play services version code, -1 when it isn't installed.
   */
  @SuppressWarnings("deprecation")
  public static int getPlayServicesVersion(Context context)
  {
    PackageInfo info = getPlayServicesPackage(context);
    return info != null ? info.versionCode : -1;
  }

  private static PackageInfo getPlayServicesPackage(Context context)
  {
    try
    {
      return context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // A missing package gives null, which hasPlayServices reads as false and
      // getPlayServicesVersion as -1.
      return null;
    }
  }

  static boolean hasClass(String name)
  {
    try
    {
      // Class.forName also initializes the class; only ClassNotFoundException is caught, so a
      // linkage error propagates to the caller.
      Class.forName(name);
      return true;
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
  }
}
