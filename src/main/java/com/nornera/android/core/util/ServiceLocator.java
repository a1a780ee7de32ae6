package com.nornera.android.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Providers that replace how a class gets its instance (see Registry.Provider), by class.
 */
public final class ServiceLocator
{

  private static final Map<Class<?>, Registry.Provider> PROVIDERS = new ConcurrentHashMap<>();

  private ServiceLocator()
  {
  }

  /**
   * The provider registered for the class, or null.
   */
  public static Object find(Class<?> type)
  {
    return PROVIDERS.get(type);
  }
}
