/*
 * Contract for sources of installed-app records, given a limit on how many to return.
 */
package com.nornera.android.common.private_;

import java.util.List;

public abstract interface AppInfoProvider
{
  public abstract List<AppInfo> getApps(int limit);
}
