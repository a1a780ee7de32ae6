package com.nornera.android.core.util;

public final class Registry
{

  private Registry()
  {
  }

  /**
   * Supplies an instance on demand.
   */
  public interface Provider
  {

    Object get();
  }
}
