/*
 * Writes a ScanSnapshot as nested objects under keys such as "wifi_scan" and "bt_scan", plus
 * "elapsed_ts", "fp_ts" and "id", and reads them back. Each nested part uses its own record's
 * parseToJSON or parseFromJSON, so the whole snapshot turns into one JSON object. fromJson skips
 * keys that are missing or null. A JSONException becomes a SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScanSnapshotJson
{
  /**
   * Parse to json
   */
  public static JSONObject toJson(ScanSnapshot instance)
    throws SerializationException
  {
    try
    {
      final JSONObject json = new JSONObject();
      // Null scans add no key, and on reading, a missing key leaves that field null, so absent
      // scans stay absent through a round trip.
      if (instance.wifiScan != null)
      {
        json.put("wifi_scan", instance.wifiScan.parseToJSON());
      }
      if (instance.gpsScan != null)
      {
        json.put("gps_scan", instance.gpsScan.parseToJSON());
      }
      if (instance.mobileNetworkScan != null)
      {
        json.put("mobile_network_scan", instance.mobileNetworkScan.parseToJSON());
      }
      if (instance.btScan != null)
      {
        json.put("bt_scan", instance.btScan.parseToJSON());
      }
      if (instance.environmentScan != null)
      {
        json.put("environment_scan", instance.environmentScan.parseToJSON());
      }
      if (instance.activityScan != null)
      {
        json.put("activity_scan", instance.activityScan.parseToJSON());
      }
      // Both timestamps are primitives and always written. A null scanId removes the "id" key
      // instead.
      json.put("elapsed_ts", instance.elapsedTs);
      json.put("fp_ts", instance.fpTs);
      json.put("id", instance.scanId);
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  /**
   * Parse from json
   */
  public static void fromJson(ScanSnapshot instance, JSONObject json)
    throws SerializationException
  {
    try
    {
      // The record is replaced before parsing, so a failed nested parse leaves a partly filled
      // record in place. getJSONObject throws if the value is not an object.
      if (!json.isNull("wifi_scan"))
      {
        instance.wifiScan = new WifiScanRecord();
        instance.wifiScan.parseFromJSON(json.getJSONObject("wifi_scan"));
      }
      if (!json.isNull("gps_scan"))
      {
        instance.gpsScan = new GpsScanRecord();
        instance.gpsScan.parseFromJSON(json.getJSONObject("gps_scan"));
      }
      if (!json.isNull("mobile_network_scan"))
      {
        instance.mobileNetworkScan = new MobileNetworkScanRecord();
        instance.mobileNetworkScan.parseFromJSON(json.getJSONObject("mobile_network_scan"));
      }
      if (!json.isNull("bt_scan"))
      {
        instance.btScan = new BluetoothScan();
        instance.btScan.parseFromJSON(json.getJSONObject("bt_scan"));
      }
      if (!json.isNull("environment_scan"))
      {
        instance.environmentScan = new EnvironmentState();
        instance.environmentScan.parseFromJSON(json.getJSONObject("environment_scan"));
      }
      if (!json.isNull("activity_scan"))
      {
        instance.activityScan = new ActivityRecord();
        instance.activityScan.parseFromJSON(json.getJSONObject("activity_scan"));
      }
      // A missing key leaves the earlier value, 0 for a new snapshot.
      if (!json.isNull("elapsed_ts"))
      {
        instance.elapsedTs = json.getLong("elapsed_ts");
      }
      if (!json.isNull("fp_ts"))
      {
        instance.fpTs = json.getLong("fp_ts");
      }
      if (!json.isNull("id"))
      {
        instance.scanId = json.getString("id");
      }
    } catch (JSONException e)
    {
      // Fields parsed before the failing key stay set on the instance.
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
