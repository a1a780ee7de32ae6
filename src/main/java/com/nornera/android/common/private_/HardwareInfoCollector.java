/*
 * Gathers a HardwareInfo snapshot from Build constants, the ABI arrays and the sensor service. The
 * constructor passes the context to Core.init, and getSensorInfo later reads Core.getContext(), so
 * construction must come before collect(). collect() calls one private getter per field and feeds
 * all results into a single builder chain. A failed sensor lookup becomes an empty list instead of
 * an exception.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.util.Validator;

import java.util.ArrayList;
import java.util.List;

public class HardwareInfoCollector
  implements HardwareInfoProvider
{
  static final String TAG = LogFactory.getTag(HardwareInfoCollector.class);

  public HardwareInfoCollector(Context context) {
    Core.init(context);
  }

  @Override
  public HardwareInfo collect()
  {
    return new HardwareInfo.Builder().setSensorInfo(getSensorInfo()).setHardware(getHardware()).setBootloader(getBootloader()).setFingerprint(getFingerprint()).setSupported32bitAbis(getSupported32bitAbis()).setSupported64bitAbis(getSupported64bitAbis()).setSupportedAbis(getSupportedAbis()).setModel(getModel()).setManufacturer(getManufacturer()).setDevice(getDevice()).build();
  }

  private String getFingerprint() {
    return Build.FINGERPRINT;
  }

  private String getHardware() {
    return Build.HARDWARE;
  }

  private String getBootloader() {
    return Build.BOOTLOADER;
  }

  private String getModel()
  {
    return Build.MODEL;
  }

  private String getManufacturer() {
    return Build.MANUFACTURER;
  }

  private String getDevice() {
    return Build.DEVICE;
  }

  private String getSupportedAbis()
  {
    // Below Android 21 the ABI arrays are not read and the value is null. Otherwise they are
    // joined: {arm64-v8a, armeabi-v7a} gives "arm64-v8a_armeabi-v7a".
    if (Validator.isAboveOrEqualsAndroid21()) {
      return joinAbis(Build.SUPPORTED_ABIS);
    }
    return null;
  }

  private String getSupported32bitAbis()
  {
    if (Validator.isAboveOrEqualsAndroid21()) {
      return joinAbis(Build.SUPPORTED_32_BIT_ABIS);
    }
    return null;
  }

  private String getSupported64bitAbis()
  {
    if (Validator.isAboveOrEqualsAndroid21()) {
      return joinAbis(Build.SUPPORTED_64_BIT_ABIS);
    }
    return null;
  }

  private List<SensorInfo> getSensorInfo()
  {
    try {
      // -1 is Sensor.TYPE_ALL, so every sensor is listed. Any exception, including a missing
      // service or a failed cast, falls through to the empty list below.
      List<Sensor> sensors = ((SensorManager)Core.getContext().getSystemService("sensor")).getSensorList(-1);
      List<SensorInfo> sensorInfos = new ArrayList<>();

      for (Sensor sensor : sensors) {
        sensorInfos.add(new SensorInfo(sensor.getName(), sensor.getVendor()));
      }
      return sensorInfos;
    } catch (Exception ignored) {
    }
    return new ArrayList<>();
  }

  // Joins the ABIs with "_" as separator
  private String joinAbis(String[] abis)
  {
    StringBuilder joined = new StringBuilder();

    // An empty array skips both the loop and the trailing delete and returns an empty string.
    // Without this check, lastIndexOf would return -1 and deleteCharAt would throw.
    if (abis.length > 0) {
      for (String abi : abis) {
        joined.append(abi).append("_");
      }
      // Removes only the separator appended after the last ABI.
      joined.deleteCharAt(joined.lastIndexOf("_"));
    }
    return joined.toString();
  }
}
