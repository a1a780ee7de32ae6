/*
 * Reports total device memory in bytes through ActivityManager, using the context that the
 * constructor passes to Core.init. A missing service or any exception gives null instead of an
 * error.
 */
package com.nornera.android.common.private_;

import android.app.ActivityManager;
import android.content.Context;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;

public class MemoryInfoCollector
  implements MemoryInfoProvider
{
  static final String TAG = LogFactory.getTag(MemoryInfoCollector.class);

  public MemoryInfoCollector(Context context) {
    Core.init(context);
  }

  @Override
  public Long getTotalMemory()
  {
    try {
      ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
      if (memoryInfo != null) {
        return Long.valueOf(memoryInfo.totalMem);
      }
    }
    catch (Exception ignored) {
    }
    return null;
  }

  private ActivityManager.MemoryInfo getMemoryInfo()
  {
    try {
      ActivityManager activityManager = (ActivityManager)Core.getContext().getSystemService("activity");
      if (activityManager != null) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place. getTotalMemory then reads totalMem from
        // it.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
      }
    } catch (Exception ignored) {
    }
    return null;
  }
}
