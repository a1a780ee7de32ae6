/*
 * Maps EnvironmentState to a "environment_state" name and a "timestamp" number and back. fromJson
 * skips missing or null keys. A JSONException becomes a SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnvironmentStateJson
{
  /**
   * Parse to json
   */
  public static JSONObject toJson(EnvironmentState instance)
    throws SerializationException
  {
    try
    {
      final JSONObject json = new JSONObject();
      // A null name removes the key, but the primitive timestamp is always written.
      json.put("environment_state", instance.environmentState);
      json.put("timestamp", instance.timestamp);
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  /**
   * Parse from json
   */
  public static void fromJson(EnvironmentState instance, JSONObject json)
    throws SerializationException
  {
    try
    {
      if (!json.isNull("environment_state"))
      {
        instance.environmentState = json.getString("environment_state");
      }
      if (!json.isNull("timestamp"))
      {
        // A missing key leaves timestamp at its old value, 0 for a new instance.
        instance.timestamp = json.getLong("timestamp");
      }
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
