/*
 * Converts JSONObject trees into HashMaps of Serializable values, and maps back into JSONObjects,
 * recursing through nested objects and arrays. toMap and fromJsonValue call each other for the
 * JSON-to-map direction. toJson and toJsonValue call each other for the reverse direction, where
 * any Collection or Object array becomes a JSONArray.
 */
package com.nornera.android.core.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Converts between org.json objects and maps of plain values. Nested objects become HashMaps,
 * arrays become ArrayLists and JSON null becomes null, and back.
 */
public final class JsonUtils
{

  private JsonUtils()
  {
  }

  public static HashMap<String, Serializable> toMap(JSONObject json) throws JSONException
  {
    HashMap<String, Serializable> map = new HashMap<>();
    Iterator<String> keys = json.keys();
    while (keys.hasNext())
    {
      String key = keys.next();
      map.put(key, fromJsonValue(json.get(key)));
    }
    return map;
  }

  public static JSONObject toJson(Map<String, ?> map)
  {
    JSONObject json = new JSONObject();
    for (Map.Entry<String, ?> entry : map.entrySet())
    {
      try
      {
        json.put(entry.getKey(), toJsonValue(entry.getValue()));
      }
      catch (JSONException e)
      {
        // Only non-finite numbers are refused; such an entry is left out.
      }
    }
    return json;
  }

  private static Serializable fromJsonValue(Object value) throws JSONException
  {
    if (value instanceof JSONObject)
    {
      return toMap((JSONObject) value);
    }
    if (value instanceof JSONArray)
    {
      JSONArray array = (JSONArray) value;
      ArrayList<Serializable> list = new ArrayList<>(array.length());
      for (int i = 0; i < array.length(); i++)
      {
        list.add(fromJsonValue(array.get(i)));
      }
      return list;
    }
    // NULL is matched by identity, and the entry is kept with a null value, so the key is still
    // present in the map.
    if (value == JSONObject.NULL)
    {
      return null;
    }
    // Parsed JSON gives only strings, numbers and booleans here; a value of another type placed
    // into a JSONObject by hand fails this cast with ClassCastException.
    return (Serializable) value;
  }

  @SuppressWarnings("unchecked")
  private static Object toJsonValue(Object value)
  {
    if (value == null)
    {
      // null becomes JSONObject.NULL, so the key is written; JSONObject.put with a null value
      // would remove the key instead.
      return JSONObject.NULL;
    }
    if (value instanceof Map)
    {
      // A map with non-string keys fails with ClassCastException when toJson reads its entries.
      return toJson((Map<String, ?>) value);
    }
    if (value instanceof Collection)
    {
      JSONArray array = new JSONArray();
      for (Object item : (Collection<?>) value)
      {
        array.put(toJsonValue(item));
      }
      return array;
    }
    // Primitive arrays such as int[] are not Object[], so they fall through and are passed on
    // unchanged.
    if (value instanceof Object[])
    {
      JSONArray array = new JSONArray();
      for (Object item : (Object[]) value)
      {
        array.put(toJsonValue(item));
      }
      return array;
    }
    return value;
  }
}
