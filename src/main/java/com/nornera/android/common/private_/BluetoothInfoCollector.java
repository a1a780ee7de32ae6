/*
 * Reports two booleans under plain string keys rather than SdkKeys, read from the BluetoothManager
 * system service on each call.
 */
package com.nornera.android.common.private_;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.nornera.android.core.Core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Whether the device has a Bluetooth adapter and whether it is on.
 */
public class BluetoothInfoCollector
{
  public BluetoothInfoCollector(Context context)
  {
    Core.init(context);
  }

  public Map<String, Serializable> collect()
  {
    Map<String, Serializable> data = new HashMap<>();
    BluetoothManager manager = (BluetoothManager) Core.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
    boolean present = manager != null && manager.getAdapter() != null;
    data.put("bluetooth_present", present);
    // The && short-circuit means getAdapter() is only dereferenced when present is true, so a
    // device without an adapter gives false instead of a NullPointerException.
    data.put("bluetooth_enabled", present && manager.getAdapter().isEnabled());
    return data;
  }
}
