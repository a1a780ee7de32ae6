package com.nornera.android.common.private_;

import android.app.ActivityManager;
import android.content.Context;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;

public class MemoryInfoCollector
  implements MemoryInfoProvider
{
  static final String TAG = LogFactory.getTag(MemoryInfoCollector.class);

  public MemoryInfoCollector(Context paramContext) {
    Core.init(paramContext);
  }

  @Override
  public Long getTotalMemory()
  {
    try {
      ActivityManager.MemoryInfo localMemoryInfo = getMemoryInfo();
      if (localMemoryInfo != null) {
        return Long.valueOf(localMemoryInfo.totalMem);
      }
    }
    catch (Exception localException) {
    }
    return null;
  }

  private ActivityManager.MemoryInfo getMemoryInfo()
  {
    try {
      // "activity" is Context.ACTIVITY_SERVICE.
      ActivityManager localActivityManager = (ActivityManager)Core.getContext().getSystemService("activity");
      if (localActivityManager != null) {
        ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
        localActivityManager.getMemoryInfo(localMemoryInfo);
        return localMemoryInfo;
      }
    } catch (Exception localException) {
    }
    return null;
  }
}
