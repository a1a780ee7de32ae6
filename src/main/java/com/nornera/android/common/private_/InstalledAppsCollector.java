/*
 * Produces a limited list of installed-app records whose package and version names pass through
 * CryptoUtils.encrypt. getApps fetches packages from Device, sorts them by first install time,
 * removes entries whose install time equals a neighbour's, truncates to the limit and converts the
 * rest. Sorting must come first, because the duplicate pass only compares adjacent entries and
 * truncation keeps the earliest installs. Any Throwable in that pipeline is sent to the
 * ExceptionLogger and gives null, as does a null package list.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.CryptoUtils;
import com.nornera.android.core.profile.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class InstalledAppsCollector
  implements AppInfoProvider
{
  private static final String TAG = LogFactory.getTag(InstalledAppsCollector.class);
  private ExceptionLogger errorReporter;

  public InstalledAppsCollector(Context context, ExceptionLogger exceptionLogger)
  {
    Core.init(context);
    this.errorReporter = exceptionLogger;
  }

  @Override
  public List<AppInfo> getApps(int limit)
  {
    // This raw list is changed in place by the sort, removal and truncation steps below.
    List packages = Device.getInstalledPackages(Core.getContext(), true);

    if (packages != null) {
      try
      {
        sortByInstallTime(packages);
        removeDuplicateInstalls(packages);
        truncate(packages, limit);

        return toAppInfoList(packages);
      } catch (Throwable error) {
        this.errorReporter.logException(TAG, error, CommonModules.SDK_MODULE, false);
      }

    }

    return null;
  }

  private List<AppInfo> toAppInfoList(List<PackageInfo> packages) throws Throwable
  {
    ArrayList apps = new ArrayList();
    Iterator iterator = packages.iterator();

    while (iterator.hasNext()) {
      PackageInfo packageInfo = (PackageInfo)iterator.next();
      AppInfo appInfo = toAppInfo(packageInfo);

      apps.add(appInfo);
    }

    return apps;
  }

  private AppInfo toAppInfo(PackageInfo packageInfo) throws Throwable
  {
    // A null version name stays null rather than being encrypted. The times are boxed as
    // millisecond Longs.
    return new AppInfo.Builder().setPackageName(CryptoUtils.encrypt(packageInfo.packageName)).setVersionName(packageInfo.versionName != null ? CryptoUtils.encrypt(packageInfo.versionName) : null).setFirstInstallTime(Long.valueOf(packageInfo.firstInstallTime)).setLastUpdateTime(Long.valueOf(packageInfo.lastUpdateTime)).build();
  }

  // Removes every package whose first install time equals that of its neighbour in the sorted list
  private void removeDuplicateInstalls(List<PackageInfo> packages)
  {
    HashSet duplicates = new HashSet();
    PackageInfo current;
    // Both members of each equal pair are collected. Example: three packages installed at 1000 ms
    // and one at 2000 ms leave only the 2000 ms package.
    for (int i = 0; i < packages.size() - 1; i++) {
      current = packages.get(i);
      PackageInfo next = packages.get(i + 1);

      if (current.firstInstallTime == next.firstInstallTime) {
        duplicates.add(current);
        duplicates.add(next);
      }
    }

    packages.removeAll(duplicates);
  }

  /**
   * Example: 12 packages with limit 10 keep indices 0 to 9, because clearing the subList view
   * removes the rest from the backing list. A negative limit makes subList throw, which getApps
   * logs and turns into null.
   */
  private void truncate(List<PackageInfo> packages, int limit) {
    if (packages.size() > limit)
      packages.subList(limit, packages.size()).clear();
  }

  private void sortByInstallTime(List<PackageInfo> packages)
  {
    Collections.sort(packages, new Comparator<PackageInfo>()
    {
      @Override
      public int compare(PackageInfo first, PackageInfo second)
      {
        // Ascending order puts the earliest installs first, so they are the ones that survive
        // truncation.
        return Long.valueOf(first.firstInstallTime).compareTo(Long.valueOf(second.firstInstallTime));
      }
    });
  }
}
