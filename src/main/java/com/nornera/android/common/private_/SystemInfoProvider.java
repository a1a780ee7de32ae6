/*
 * Contract for anything that gathers a SystemInfo snapshot on request.
 */
package com.nornera.android.common.private_;

public abstract interface SystemInfoProvider
{
  public abstract SystemInfo collect();
}
