package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The device language as a BCP 47 tag, e.g. "en-US".
 */
public class LocaleInfoCollector
{
  public Map<String, Serializable> collect()
  {
    Map<String, Serializable> data = new HashMap<>();
    data.put(SdkKeys.LanguageKeys.LANG, Locale.getDefault().toLanguageTag());
    return data;
  }
}
