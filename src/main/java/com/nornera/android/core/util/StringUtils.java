package com.nornera.android.core.util;

import java.util.List;

public final class StringUtils
{

  private StringUtils()
  {
  }

  /**
   * True when the text contains at least one of the keywords.
   */
  public static boolean containsAny(String text, List<String> keywords)
  {
    for (String keyword : keywords)
    {
      if (text.contains(keyword))
      {
        return true;
      }
    }
    return false;
  }
}
