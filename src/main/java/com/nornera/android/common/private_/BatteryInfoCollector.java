/*
 * Turns the fields of the last ACTION_BATTERY_CHANGED broadcast into SdkKeys.BatteryKeys entries,
 * returning a new map on each call.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.nornera.android.core.Core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the last battery broadcast (a sticky intent, so no receiver is kept). Empty when none was
 * sent yet.
 */
public class BatteryInfoCollector
{
  public BatteryInfoCollector(Context context)
  {
    Core.init(context);
  }

  public Map<String, Serializable> collect()
  {
    Map<String, Serializable> data = new HashMap<>();
    Intent battery = Core.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery != null)
    {
      // Integer extras missing from the broadcast come back as -1, and that -1 is stored as is for
      // temperature, voltage, plug source and health.
      int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
      int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
      data.put(SdkKeys.BatteryKeys.BTE, battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
      // Percent uses integer division: level 37 on scale 50 gives 37*100/50 = 74. A missing level,
      // or a zero or missing scale, stores null under BPER instead of dividing.
      data.put(SdkKeys.BatteryKeys.BPER, level >= 0 && scale > 0 ? level * 100 / scale : null);
      data.put(SdkKeys.BatteryKeys.BTEM, battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
      data.put(SdkKeys.BatteryKeys.BVOL, battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
      data.put(SdkKeys.BatteryKeys.BPRES, battery.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false));
      // A full battery also counts as charging, so status FULL gives true.
      data.put(SdkKeys.BatteryKeys.BCH, status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
      data.put(SdkKeys.BatteryKeys.BCHARSRC, battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
      data.put(SdkKeys.BatteryKeys.BHLTH, battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
    }
    return data;
  }
}
