/*
 * Reads four TelephonyManager values into SdkKeys.CarrierKeys: SCN and NCN hold the SIM and
 * network operator names, SCI and NCI their country codes.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.nornera.android.core.Core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Names and country codes of the SIM and of the network it is on. Empty without telephony.
 */
public class CarrierInfoCollector
{
  public CarrierInfoCollector(Context context)
  {
    Core.init(context);
  }

  public Map<String, Serializable> collect()
  {
    Map<String, Serializable> data = new HashMap<>();
    TelephonyManager telephony = (TelephonyManager) Core.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    // A null service leaves the map empty; otherwise all four keys are put, whatever
    // TelephonyManager returns for them.
    if (telephony != null)
    {
      data.put(SdkKeys.CarrierKeys.SCN, telephony.getSimOperatorName());
      data.put(SdkKeys.CarrierKeys.NCN, telephony.getNetworkOperatorName());
      data.put(SdkKeys.CarrierKeys.SCI, telephony.getSimCountryIso());
      data.put(SdkKeys.CarrierKeys.NCI, telephony.getNetworkCountryIso());
    }
    return data;
  }
}
