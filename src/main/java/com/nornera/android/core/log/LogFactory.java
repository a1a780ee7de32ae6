package com.nornera.android.core.log;

/**
 * Log tags for the SDK classes.
 */
public final class LogFactory
{

  // android.util.Log rejects tags longer than 23 characters before API 26.
  private static final int MAX_TAG_LENGTH = 23;

  private LogFactory()
  {
  }

  public static String getTag(Class<?> cls)
  {
    String tag = cls.getSimpleName();
    return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
  }
}
