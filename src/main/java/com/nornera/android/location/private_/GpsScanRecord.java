/*
 * Converts LocationDetails to and from a JSON object. The constructor splits the details into a
 * LocationData, a separate timestamp and an AddressRecord, and parseToJSON and parseFromJSON move
 * those fields through JSON. toGpsScan then rebuilds the details, putting the timestamp back onto
 * the location.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storage form of LocationDetails: the fix as LocationData (its timestamp kept beside it, since
 * LocationData has none) and the address as AddressRecord, each left out when absent.
 */
public class GpsScanRecord implements JsonSerializable
{
  LocationData location;
  long timestamp;
  AddressRecord address;

  /**
   * Leaves every field empty, for parseFromJSON to fill.
   */
  public GpsScanRecord()
  {
  }

  public GpsScanRecord(LocationDetails details)
  {
    GeoPoint point = details.getGeoPoint();
    if (point != null)
    {
      this.location = new LocationData(point);
      this.timestamp = point.getTimestamp();
    }
    if (details.getAddress() != null)
    {
      this.address = new AddressRecord(details.getAddress());
    }
  }

  /**
   * The mock-provider flag is not stored, so the rebuilt details report false. With no location
   * the timestamp is dropped, and getTimestamp of the result gives 0.
   */
  public LocationDetails toGpsScan()
  {
    return new LocationDetails.Builder()
      .setLocation(location != null ? location.toBuilder().setTimestamp(timestamp).build() : null)
      .setAddress(address != null ? address.toSerializableAddress() : null)
      .build();
  }

  @Override
  public void parseFromJSON(JSONObject json) throws SerializationException
  {
    try
    {
      if (!json.isNull("location"))
      {
        location = new LocationData();
        location.parseFromJSON(json.getJSONObject("location"));
      }
      // Keys that are missing or JSON null leave their field as it was, so a fresh record parsed
      // from an empty object keeps a null location and address and a timestamp of 0.
      if (!json.isNull("timestamp"))
      {
        timestamp = json.getLong("timestamp");
      }
      if (!json.isNull("address"))
      {
        address = new AddressRecord();
        address.parseFromJSON(json.getJSONObject("address"));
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
      if (location != null)
      {
        json.put("location", location.parseToJSON());
      }
      // The timestamp is written even without a location, as 0 when none was set.
      json.put("timestamp", timestamp);
      if (address != null)
      {
        json.put("address", address.parseToJSON());
      }
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
