/*
 * Contract for a source of total device memory, returned as a Long that may be null.
 */
package com.nornera.android.common.private_;

public abstract interface MemoryInfoProvider
{
  public abstract Long getTotalMemory();
}
