/*
 * Maps BluetoothBeacon fields to JSON keys such as "mac_address" and "rssi". toJson writes each
 * field, and fromJson copies only keys that are present and not null. Both methods turn a
 * JSONException into a SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BluetoothBeaconJson
{
  /**
   * Parse to json
   */
  public static JSONObject toJson(BluetoothBeacon instance)
    throws SerializationException
  {
    try
    {
      final JSONObject json = new JSONObject();
      json.put("mac_address", instance.macAddress);
      // rssi is a primitive, so it always gets a key; null strings and a null major or minor
      // remove their keys instead.
      json.put("rssi", instance.rssi);
      json.put("name", instance.name);
      json.put("uuid", instance.uuid);
      json.put("major", instance.major);
      json.put("minor", instance.minor);
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  /**
   * Parse from json
   */
  public static void fromJson(BluetoothBeacon instance, JSONObject json)
    throws SerializationException
  {
    try
    {
      if (!json.isNull("mac_address"))
      {
        instance.macAddress = json.getString("mac_address");
      }
      // A missing or null "rssi" leaves the old value, which is 0 on a beacon made with the no-arg
      // constructor.
      if (!json.isNull("rssi"))
      {
        instance.rssi = json.getInt("rssi");
      }
      if (!json.isNull("name"))
      {
        instance.name = json.getString("name");
      }
      if (!json.isNull("uuid"))
      {
        instance.uuid = json.getString("uuid");
      }
      if (!json.isNull("major"))
      {
        // json.getInt fails if the value cannot be read as a number, and the catch below turns
        // that into a SerializationException.
        instance.major = json.getInt("major");
      }
      if (!json.isNull("minor"))
      {
        instance.minor = json.getInt("minor");
      }
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
