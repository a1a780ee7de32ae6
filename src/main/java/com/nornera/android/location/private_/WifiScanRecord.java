/*
 * Moves a WifiScan between its object form and a JSON object with a results array, a timestamp and
 * an optional five_ghz_band_supported flag. Each array entry holds one ScanResult's ssid, bssid,
 * connected, count and signal_level.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Storage form of a WifiScan: its networks, the scan timestamp and the 5 GHz flag (left out when
 * unknown).
 */
public class WifiScanRecord implements JsonSerializable
{
  Collection<ScanResult> results;
  long timestamp;
  Boolean fiveGHzBandSupported;

  public WifiScanRecord()
  {
  }

  public WifiScanRecord(WifiScan scan)
  {
    this.results = new ArrayList<>(scan.getNetworkScanResults());
    this.timestamp = scan.getTimestamp();
    this.fiveGHzBandSupported = scan.getFiveGHzBandSupported();
  }

  public WifiScan toWifiScan()
  {
    return new WifiScan.Builder()
      .setNetworkScanResults(results != null ? results : new ArrayList<ScanResult>())
      .setTimestamp(timestamp)
      .setFiveGHzBandSupported(fiveGHzBandSupported)
      .build();
  }

  @Override
  public void parseFromJSON(JSONObject json) throws SerializationException
  {
    try
    {
      if (!json.isNull("results"))
      {
        results = new ArrayList<>();
        JSONArray array = json.getJSONArray("results");
        for (int i = 0; i < array.length(); i++)
        {
          // Each entry must be an object, or getJSONObject throws. Missing connected, count or
          // signal_level values read as false, 0 and 0, and a missing or null ssid or bssid reads
          // as null.
          JSONObject entry = array.getJSONObject(i);
          results.add(new ScanResult.Builder()
            .setSsid(entry.isNull("ssid") ? null : entry.getString("ssid"))
            .setBssid(entry.isNull("bssid") ? null : entry.getString("bssid"))
            .setConnected(entry.optBoolean("connected"))
            .setCount(entry.optInt("count"))
            .setSignalLevel(entry.optInt("signal_level"))
            .build());
        }
      }
      // A missing timestamp leaves the field as it was, which is 0 on a freshly built record.
      if (!json.isNull("timestamp"))
      {
        timestamp = json.getLong("timestamp");
      }
      if (!json.isNull("five_ghz_band_supported"))
      {
        fiveGHzBandSupported = json.getBoolean("five_ghz_band_supported");
      }
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    try
    {
      JSONObject json = new JSONObject();
      if (results != null)
      {
        JSONArray array = new JSONArray();
        for (ScanResult result : results)
        {
          // Putting a null ssid or bssid drops that key, and parseFromJSON reads the absence back
          // as null, so the round trip keeps the null.
          array.put(new JSONObject()
            .put("ssid", result.getSsid())
            .put("bssid", result.getBssid())
            .put("connected", result.isConnected())
            .put("count", result.getCount())
            .put("signal_level", result.getSignalLevel()));
        }
        json.put("results", array);
      }
      json.put("timestamp", timestamp);
      // A null flag drops the key in the same way, so unknown 5 GHz support is still unknown after
      // a read.
      json.put("five_ghz_band_supported", fiveGHzBandSupported);
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
