/*
 * Lists every sensor the system sensor service reports, as name and vendor pairs.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.nornera.android.core.Core;

import java.util.ArrayList;
import java.util.List;

/**
 * Name and vendor of every sensor of the device.
 */
public class SensorInfoCollector
{
  public SensorInfoCollector(Context context)
  {
    Core.init(context);
  }

  public List<SensorInfo> collect()
  {
    List<SensorInfo> sensors = new ArrayList<>();
    SensorManager manager = (SensorManager) Core.getContext().getSystemService(Context.SENSOR_SERVICE);
    // Without a sensor service the result is an empty list, never null.
    if (manager != null)
    {
      // TYPE_ALL asks for sensors of all types at once.
      for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL))
      {
        sensors.add(new SensorInfo(sensor.getName(), sensor.getVendor()));
      }
    }
    return sensors;
  }
}
