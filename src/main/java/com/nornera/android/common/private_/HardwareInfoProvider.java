/*
 * Interface whose single method, collect(), returns a HardwareInfo snapshot.
 */
package com.nornera.android.common.private_;

public abstract interface HardwareInfoProvider
{
  public abstract HardwareInfo collect();
}
