/*
 * Copies each entry of an ExtrasBundle into a Bundle or a PersistableBundle, choosing the typed
 * put method from the value's runtime class. toBundle accepts any value and falls back to
 * putSerializable, while toPersistableBundle takes only the types that bundle can persist and
 * refuses the rest.
 */
package com.nornera.android.core.util;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.nornera.android.core.private_.ExtrasBundle;

import java.io.Serializable;
import java.util.Map;

/**
 * Turns job extras into the bundles that intents and JobInfo carry.
 */
public final class BundleUtils
{

  private BundleUtils()
  {
  }

  public static Bundle toBundle(ExtrasBundle extras)
  {
    Bundle bundle = new Bundle();
    for (Map.Entry<String, Object> entry : extras.toMap().entrySet())
    {
      String key = entry.getKey();
      Object value = entry.getValue();
      // String[] is handled before the fallback; other arrays, lists and maps go through
      // putSerializable, and a value that isn't Serializable fails the cast with
      // ClassCastException. A null value is stored as a null string, so the key stays present.
      if (value instanceof String) bundle.putString(key, (String) value);
      else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
      else if (value instanceof Long) bundle.putLong(key, (Long) value);
      else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
      else if (value instanceof Double) bundle.putDouble(key, (Double) value);
      else if (value instanceof Float) bundle.putFloat(key, (Float) value);
      else if (value instanceof String[]) bundle.putStringArray(key, (String[]) value);
      else if (value == null) bundle.putString(key, null);
      else bundle.putSerializable(key, (Serializable) value);
    }
    return bundle;
  }

  /**
   * PersistableBundle holds only strings, numbers, booleans and their arrays; a Float is kept as a
   * double and any other value is refused with IllegalArgumentException.
   */
  public static PersistableBundle toPersistableBundle(ExtrasBundle extras)
  {
    PersistableBundle bundle = new PersistableBundle();
    for (Map.Entry<String, Object> entry : extras.toMap().entrySet())
    {
      String key = entry.getKey();
      Object value = entry.getValue();
      if (value instanceof String) bundle.putString(key, (String) value);
      else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
      else if (value instanceof Long) bundle.putLong(key, (Long) value);
      else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
      else if (value instanceof Double || value instanceof Float) bundle.putDouble(key, ((Number) value).doubleValue());
      else if (value instanceof String[]) bundle.putStringArray(key, (String[]) value);
      else if (value == null) bundle.putString(key, null);
      else throw new IllegalArgumentException("Extra " + key + " can't be persisted: " + value.getClass().getName());
    }
    return bundle;
  }
}
