package com.nornera.android.core.profile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nornera.android.core.Core;
import com.nornera.android.core.private_.CryptoUtils;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.util.IntentUtils;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Facts about the device and the SDK installation on it.
 */
public final class Device
{

  public static final String MODEL = Build.MODEL;

  public static final String MANUFACTURER = Build.MANUFACTURER;

  public static final String INDUSTRIAL_DESIGN_NAME = Build.DEVICE;

  public static final Integer ANDROID_VERSION_CODE = Build.VERSION.SDK_INT;

  static final String GROUP = "com.nornera.android.core.profile.Device";

  static final String INSTALLATION_ID_KEY = "installation_id";

  static final String ENCRYPTED_INSTALLATION_ID_KEY = "encrypted_installation_id";

  // Where SdkVersionStore keeps the versions that ran on this device.
  static final String SDK_VERSION_GROUP = "com.nornera.android.core.private_.SdkVersionStore";

  static final String SDK_HISTORY_KEY = "history";

  /**
   * Marks in the SDK history that an SDK which kept no history ran before.
   */
  static final int UNKNOWN_SDK_VERSION = 0;

  private static final String ADVERTISING_ID_CLIENT = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

  private Device()
  {
  }

  /**
   * The SDK versions that ran on this device, oldest first.
   */
  public static SortedSet<Integer> getDeviceSdkHistory(Context context)
  {
    SortedSet<Integer> history = new TreeSet<>();
    Set<String> stored = Preferences.getInstance(context).getEditor(SDK_VERSION_GROUP)
        .getStringSet(SDK_HISTORY_KEY, Collections.<String>emptySet());
    for (String version : stored)
    {
      history.add(Integer.valueOf(version));
    }
    return history;
  }

  /**
   * An installation made by an SDK that recorded no version history still has its installation
   * id: such a device gets an unknown earlier version in its history, so it isn't taken for a
   * first run. Needs Core.init first.
   */
  public static void recoverSdkHistory()
  {
    Context context = Core.getContext();
    Preferences preferences = Preferences.getInstance(context);
    Preferences.PreferencesEditor history = preferences.getEditor(SDK_VERSION_GROUP);
    Set<String> versions = history.getStringSet(SDK_HISTORY_KEY, Collections.<String>emptySet());
    if (versions.isEmpty() && preferences.getEditor(GROUP).contains(INSTALLATION_ID_KEY))
    {
      Set<String> recovered = new HashSet<>();
      recovered.add(String.valueOf(UNKNOWN_SDK_VERSION));
      history.putStringSet(SDK_HISTORY_KEY, recovered).commit();
    }
  }

  /**
   * The id developers list as a development device: the device's Settings.Secure.ANDROID_ID.
   */
  public static String getDevelopmentDeviceId(Context context)
  {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * A random id made on first use and kept for the life of the installation.
   */
  public static synchronized String getInstallationId(Context context)
  {
    Preferences.PreferencesEditor editor = Preferences.getInstance(context).getEditor(GROUP);
    String id = editor.getString(INSTALLATION_ID_KEY);
    if (id == null)
    {
      id = UUID.randomUUID().toString();
      editor.putString(INSTALLATION_ID_KEY, id).commit();
    }
    return id;
  }

  /**
   * Encrypted on first use and kept, as each encryption takes a fresh IV.
   */
  public static synchronized String getEncryptedInstallationId(Context context) throws GeneralSecurityException
  {
    Preferences.PreferencesEditor editor = Preferences.getInstance(context).getEditor(GROUP);
    String encrypted = editor.getString(ENCRYPTED_INSTALLATION_ID_KEY);
    if (encrypted == null)
    {
      encrypted = CryptoUtils.encrypt(getInstallationId(context));
      editor.putString(ENCRYPTED_INSTALLATION_ID_KEY, encrypted).commit();
    }
    return encrypted;
  }

  /**
   * The Google advertising id, or null when the host app doesn't ship the ads identifier library
   * or it can't be read (it can't on the main thread).
   */
  public static String getGoogleAdvertisingId(Context context)
  {
    Object info = getAdvertisingIdInfo(context);
    return info != null ? (String) invoke(info, "getId") : null;
  }

  public static boolean isAdTrackingEnabled(Context context)
  {
    Object info = getAdvertisingIdInfo(context);
    return info != null && Boolean.FALSE.equals(invoke(info, "isLimitAdTrackingEnabled"));
  }

  private static Object getAdvertisingIdInfo(Context context)
  {
    try
    {
      Method method = Class.forName(ADVERTISING_ID_CLIENT).getMethod("getAdvertisingIdInfo", Context.class);
      return method.invoke(null, context);
    }
    catch (Throwable e)
    {
      return null;
    }
  }

  private static Object invoke(Object target, String name)
  {
    try
    {
      return target.getClass().getMethod(name).invoke(target);
    }
    catch (Throwable e)
    {
      return null;
    }
  }

  public static List<String> getSimCountryIso(TelephonyManager telephonyManager)
  {
    return listOf(telephonyManager.getSimCountryIso());
  }

  public static List<String> getNetworkCountryIso(TelephonyManager telephonyManager)
  {
    return listOf(telephonyManager.getNetworkCountryIso());
  }

  public static List<String> getSimCarrierName(TelephonyManager telephonyManager)
  {
    return listOf(telephonyManager.getSimOperatorName());
  }

  public static List<String> getNetworkCarrierName(TelephonyManager telephonyManager)
  {
    return listOf(telephonyManager.getNetworkOperatorName());
  }

  private static List<String> listOf(String value)
  {
    List<String> list = new ArrayList<>();
    if (value != null && !value.isEmpty())
    {
      list.add(value);
    }
    return list;
  }

  /**
   * The installed packages, without system apps when excludeSystemApps; null when the package
   * manager can't be read.
   */
  public static List<PackageInfo> getInstalledPackages(Context context, boolean excludeSystemApps)
  {
    try
    {
      List<PackageInfo> packages = new ArrayList<>();
      for (PackageInfo info : context.getPackageManager().getInstalledPackages(0))
      {
        if (!excludeSystemApps || !isSystemApp(info))
        {
          packages.add(info);
        }
      }
      return packages;
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

  /**
   * Names of the installed packages, without system apps when excludeSystemApps and without the
   * host app itself unless includeOwnPackage; null when the package manager can't be read.
   */
  public static Set<String> getInstalledPackageNames(Context context, boolean excludeSystemApps, boolean includeOwnPackage)
  {
    List<PackageInfo> packages = getInstalledPackages(context, excludeSystemApps);
    if (packages == null)
    {
      return null;
    }
    Set<String> names = new HashSet<>();
    for (PackageInfo info : packages)
    {
      if (includeOwnPackage || !info.packageName.equals(context.getPackageName()))
      {
        names.add(info.packageName);
      }
    }
    return names;
  }

  private static boolean isSystemApp(PackageInfo info)
  {
    return info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
  }

  /**
   * True when some activity can view the uri.
   */
  public static boolean canHandleIntentForUri(Context context, String uri)
  {
    PackageManager packageManager = context.getPackageManager();
    return !packageManager.queryIntentActivities(IntentUtils.createUriIntent(context, uri), 0).isEmpty();
  }
}
