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

/**
 * Lists installed packages as AppInfo with encrypted name and version, oldest first install first.
 */
public class InstalledAppsCollector
  implements AppInfoProvider
{
  private static final String TAG = LogFactory.getTag(InstalledAppsCollector.class);
  private ExceptionLogger errorReporter;

  public InstalledAppsCollector(Context paramContext, ExceptionLogger paramExceptionLogger)
  {
    Core.init(paramContext);
    this.errorReporter = paramExceptionLogger;
  }

  @Override
  public List<AppInfo> getApps(int paramInt)
  {
    List localList = Device.getInstalledPackages(Core.getContext(), true);

    if (localList != null) {
      try
      {
        // Order matters. Sorting puts equal install times next to each other for
        // removeDuplicateInstalls, and truncation runs last so the limit counts only the
        // survivors.
        sortByInstallTime(localList);
        removeDuplicateInstalls(localList);
        truncate(localList, paramInt);

        return toAppInfoList(localList);
      } catch (Throwable localThrowable) {
        // Any failure, including one from encryption, is reported and null is returned instead of
        // a partial list.
        this.errorReporter.logException(TAG, localThrowable, CommonModules.SDK_MODULE, false);
      }

    }

    return null;
  }

  private List<AppInfo> toAppInfoList(List<PackageInfo> paramList) throws Throwable
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = paramList.iterator();

    while (localIterator.hasNext()) {
      PackageInfo localPackageInfo = (PackageInfo)localIterator.next();
      AppInfo localAppInfo = toAppInfo(localPackageInfo);

      localArrayList.add(localAppInfo);
    }

    return localArrayList;
  }

  private AppInfo toAppInfo(PackageInfo paramPackageInfo) throws Throwable
  {
    // A null versionName stays null instead of being encrypted.
    return new AppInfo.Builder().setPackageName(CryptoUtils.encrypt(paramPackageInfo.packageName)).setVersionName(paramPackageInfo.versionName != null ? CryptoUtils.encrypt(paramPackageInfo.versionName) : null).setFirstInstallTime(Long.valueOf(paramPackageInfo.firstInstallTime)).setLastUpdateTime(Long.valueOf(paramPackageInfo.lastUpdateTime)).build();
  }

  // Removes every package whose first install time equals that of its neighbour in the sorted list
  private void removeDuplicateInstalls(List<PackageInfo> paramList)
  {
    HashSet localHashSet = new HashSet();
    PackageInfo localPackageInfo1;
    // Example: first install times [5, 7, 7, 9] leave [5, 9]. Every package in a run of equal
    // times is dropped, and the set keeps a package listed once even when it matches both
    // neighbours.
    for (int i = 0; i < paramList.size() - 1; i++) {
      localPackageInfo1 = (PackageInfo)paramList.get(i);
      PackageInfo localPackageInfo2 = (PackageInfo)paramList.get(i + 1);

      if (localPackageInfo1.firstInstallTime == localPackageInfo2.firstInstallTime) {
        localHashSet.add(localPackageInfo1);
        localHashSet.add(localPackageInfo2);
      }
    }

    paramList.removeAll(localHashSet);
  }

  private void truncate(List<PackageInfo> paramList, int paramInt) {
    // A limit of 0 empties the list. A negative limit makes subList throw, which getApps reports
    // and turns into null.
    if (paramList.size() > paramInt)
      paramList.subList(paramInt, paramList.size()).clear();
  }

  private void sortByInstallTime(List<PackageInfo> paramList)
  {
    Collections.sort(paramList, new Comparator<PackageInfo>()
    {
      @Override
      public int compare(PackageInfo paramPackageInfo1, PackageInfo paramPackageInfo2)
      {
        // Sorts ascending by firstInstallTime. Collections.sort is stable, so ties keep their
        // original order.
        return Long.valueOf(paramPackageInfo1.firstInstallTime).compareTo(Long.valueOf(paramPackageInfo2.firstInstallTime));
      }
    });
  }
}
