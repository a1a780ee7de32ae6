/*
 * Copies the fields of a LocationData into a JSON object and back, wrapping any JSONException in
 * SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps LocationData fields to JSON keys. Null boxed fields are left out and stay null when read.
 */
public final class LocationDataJson
{
  public static JSONObject toJson(LocationData instance) throws SerializationException
  {
    try
    {
      final JSONObject json = new JSONObject();
      // org.json rejects NaN and infinite numbers, so a non-finite coordinate or accuracy makes
      // the whole call fail with SerializationException.
      json.put("latitude", instance.latitude);
      json.put("longitude", instance.longitude);
      json.put("altitude", instance.altitude);
      json.put("accuracy", instance.accuracy);
      json.put("speed", instance.speed);
      json.put("provider", instance.provider);
      // Widening the float keeps its exact value, so 0.1f is written as 0.10000000149011612, and
      // fromJson's cast back to float restores 0.1f.
      json.put("bearing", (double) instance.bearing);
      json.put("vertical_accuracy", instance.verticalAccuracy);
      json.put("horizontal_accuracy", instance.horizontalAccuracy);
      json.put("altitude_accuracy", instance.altitudeAccuracy);
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  public static void fromJson(LocationData instance, JSONObject json) throws SerializationException
  {
    try
    {
      // Each key that is missing or JSON null is skipped, leaving that field as it was in the
      // instance passed in.
      if (!json.isNull("latitude"))
      {
        instance.latitude = json.getDouble("latitude");
      }
      if (!json.isNull("longitude"))
      {
        instance.longitude = json.getDouble("longitude");
      }
      if (!json.isNull("altitude"))
      {
        instance.altitude = json.getDouble("altitude");
      }
      if (!json.isNull("accuracy"))
      {
        // Values are read as doubles and narrowed to float, keeping only about seven significant
        // digits.
        instance.accuracy = (float) json.getDouble("accuracy");
      }
      if (!json.isNull("speed"))
      {
        instance.speed = (float) json.getDouble("speed");
      }
      if (!json.isNull("provider"))
      {
        // getString coerces non-string values, so a stored number 5 is read as the provider "5".
        instance.provider = json.getString("provider");
      }
      if (!json.isNull("bearing"))
      {
        instance.bearing = (float) json.getDouble("bearing");
      }
      if (!json.isNull("vertical_accuracy"))
      {
        instance.verticalAccuracy = (float) json.getDouble("vertical_accuracy");
      }
      if (!json.isNull("horizontal_accuracy"))
      {
        instance.horizontalAccuracy = (float) json.getDouble("horizontal_accuracy");
      }
      if (!json.isNull("altitude_accuracy"))
      {
        instance.altitudeAccuracy = (float) json.getDouble("altitude_accuracy");
      }
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
