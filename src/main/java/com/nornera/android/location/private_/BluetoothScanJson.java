/*
 * Writes a BluetoothScan as a "bt_results" array of beacon objects plus a "bt_ts" number, and
 * reads it back. Each beacon uses its own parseToJSON and parseFromJSON. A JSONException becomes a
 * SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BluetoothScanJson
{
  /**
   * Parse to json
   */
  public static JSONObject toJson(BluetoothScan instance)
    throws SerializationException
  {
    try
    {
      final JSONObject json = new JSONObject();
      // A null list writes no "bt_results" key, while an empty list writes an empty array. On
      // reading, the missing key leaves btResults null, which toScanResult then treats as empty.
      if (instance.btResults != null)
      {
        final JSONArray array = new JSONArray();
        for (BluetoothBeacon item : instance.btResults)
        {
          // Null beacons are skipped, so the array can be shorter than the list.
          if (item != null)
          {
            array.put(item.parseToJSON());
          }
        }
        json.put("bt_results", array);
      }
      // timestamp is a primitive, so "bt_ts" is written even when it is 0.
      json.put("bt_ts", instance.timestamp);
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  /**
   * Parse from json
   */
  public static void fromJson(BluetoothScan instance, JSONObject json)
    throws SerializationException
  {
    try
    {
      if (!json.isNull("bt_results"))
      {
        // The list is replaced, not appended to, whenever the key is present.
        instance.btResults = new Vector<BluetoothBeacon>();
        // optJSONArray gives null for a value that is not an array, so such a value leaves an
        // empty list instead of failing.
        final JSONArray array = json.optJSONArray("bt_results");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            BluetoothBeacon instanceItem = new BluetoothBeacon();
            // getJSONObject throws for an element that is not an object. That one element fails
            // the whole parse, and the list keeps only the beacons added before it.
            instanceItem.parseFromJSON(array.getJSONObject(i));
            instance.btResults.add(instanceItem);
          }
        }
      }
      if (!json.isNull("bt_ts"))
      {
        instance.timestamp = json.getLong("bt_ts");
      }
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
