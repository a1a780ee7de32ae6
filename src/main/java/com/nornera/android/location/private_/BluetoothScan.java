/*
 * JSON-ready form of a BluetoothScanResult: a list of BluetoothBeacon records plus a long
 * timestamp. The constructor turns each result into a beacon, and toScanResult turns each beacon
 * back. BluetoothScanJson handles the JSON form and fills the package-private fields directly.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public class BluetoothScan implements JsonSerializable
{
  public BluetoothScan()
  {
  }

  public BluetoothScan(BluetoothScanResult result)
  {
    this.btResults = new ArrayList<BluetoothBeacon>();
    // Null entries are dropped, so three results with one null give two beacons.
    for (BluetoothResult r : result.getResults())
    {
      if (r != null)
      {
        this.btResults.add(new BluetoothBeacon(r));
      }
    }

    this.timestamp = result.getTimestamp();
  }

  public BluetoothScanResult toScanResult()
  {
    // btResults is null when the record came from JSON without "bt_results". Setting it to an
    // empty list gives an empty scan instead of a NullPointerException, and it also changes the
    // field.
    if (this.btResults == null)
    {
      this.btResults = new ArrayList<BluetoothBeacon>();
    }

    Collection<BluetoothResult> result = new ArrayList<BluetoothResult>();
    for (BluetoothBeacon beacon : this.btResults)
    {
      result.add(beacon.toBluetoothResult());
    }

    return new BluetoothScanResult(result, timestamp);
  }

  Collection<BluetoothBeacon> btResults;
  /**
   * Milliseconds or not is decided by BluetoothScanResult; here it is copied as given.
   */
  long timestamp;

  @Override
  public void parseFromJSON(JSONObject jSONObject) throws SerializationException
  {
    BluetoothScanJson.fromJson(this, jSONObject);
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    return BluetoothScanJson.toJson(this);
  }
}
