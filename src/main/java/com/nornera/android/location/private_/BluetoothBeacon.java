/*
 * JSON-ready copy of one BluetoothResult. The constructor copies its fields, and toBluetoothResult
 * rebuilds a result through BluetoothResult.Builder. BluetoothBeaconJson handles the JSON form.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class BluetoothBeacon implements JsonSerializable
{
  public BluetoothBeacon()
  {
  }

  public BluetoothBeacon(BluetoothResult result)
  {
    this.macAddress = result.getMacAddress();
    this.rssi = result.getRssi();
    this.name = result.getName();
    this.uuid = result.getUuid();
    this.major = result.getMajor();
    this.minor = result.getMinor();
  }

  public BluetoothResult toBluetoothResult()
  {
    return new BluetoothResult.Builder()
      .setMacAddress(this.macAddress)
      .setRssi(this.rssi)
      .setName(this.name)
      .setUuid(this.uuid)
      .setMajor(this.major)
      .setMinor(this.minor)
      .build();
  }

  String macAddress;
  /**
   * rssi is a primitive and defaults to 0 when never set, while major and minor are boxed and may
   * stay null.
   */
  int rssi;
  String name;
  String uuid;
  Integer major;
  Integer minor;

  @Override
  public void parseFromJSON(JSONObject jSONObject) throws SerializationException
  {
    // A missing key leaves the field as it was.
    BluetoothBeaconJson.fromJson(this, jSONObject);
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    return BluetoothBeaconJson.toJson(this);
  }
}
