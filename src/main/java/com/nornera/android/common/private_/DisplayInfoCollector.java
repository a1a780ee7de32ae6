/*
 * Reads the display metrics of the context held by Core and returns them in a map with two keys.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nornera.android.core.Core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen resolution in pixels ("1080x1920") and density in dpi.
 */
public class DisplayInfoCollector
{
  public DisplayInfoCollector(Context context)
  {
    // collect() reads Core.getContext(), so Core.init has to run first.
    Core.init(context);
  }

  public Map<String, Serializable> collect()
  {
    Map<String, Serializable> data = new HashMap<>();
    DisplayMetrics metrics = Core.getContext().getResources().getDisplayMetrics();
    // Width comes first, e.g. a width of 1080 and a height of 1920 give "1080x1920".
    data.put(SdkKeys.DeviceIdKeys.DRES, metrics.widthPixels + "x" + metrics.heightPixels);
    data.put(SdkKeys.DeviceIdKeys.DDEN, metrics.densityDpi);
    return data;
  }
}
