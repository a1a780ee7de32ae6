package com.nornera.android.core.util;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Puts event parameters into maps and reads typed values out of resource value maps.
 */
public final class MapUtils
{

  private MapUtils()
  {
  }

  public static void put(Map<String, Serializable> map, String key, Serializable value)
  {
    map.put(key, value);
  }

  /**
   * A null value leaves the map without the key.
   */
  public static void putIfNotNull(Map<String, Serializable> map, String key, Serializable value)
  {
    if (value != null)
    {
      map.put(key, value);
    }
  }

  public static String getString(Map<String, Object> map, String key)
  {
    return (String) map.get(key);
  }

  /**
   * Resources declared as strings (InlocoAppConfig reads inloco_visits_enabled_by_default so) are
   * parsed.
   */
  public static Boolean getBoolean(Map<String, Object> map, String key)
  {
    Object value = map.get(key);
    return value instanceof String ? Boolean.valueOf((String) value) : (Boolean) value;
  }

  @SuppressWarnings("unchecked")
  public static List<String> getList(Map<String, Object> map, String key)
  {
    return (List<String>) map.get(key);
  }
}
