/*
 * Maps MatcherState to JSON keys for state, confidence and environment, plus a nested object for
 * each metadata record that is present. Each nested object is written and read by that record's
 * own parseToJSON and parseFromJSON. fromJson skips missing or null keys. A JSONException from any
 * level becomes a SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatcherStateJson
{
  /**
   * Parse to json
   */
  public static JSONObject toJson(MatcherState instance)
    throws SerializationException
  {
    try
    {
      final JSONObject json = new JSONObject();
      json.put("state", instance.state);
      // org.json does not accept NaN or infinite doubles, so such a confidence makes put throw,
      // and the catch turns that into a SerializationException.
      json.put("confidence", instance.confidence);
      // A null name removes the key, but state and confidence keys are written by the lines around
      // it as long as their values allow.
      json.put("environment_state", instance.environmentState);
      // Null records add no key, so a matcher with no metadata writes only the three plain fields.
      if (instance.wifiMatcherMetadata != null)
      {
        json.put("wifi_matcher_metadata", instance.wifiMatcherMetadata.parseToJSON());
      }
      if (instance.gpsMatcherMetadata != null)
      {
        json.put("gps_matcher_metadata", instance.gpsMatcherMetadata.parseToJSON());
      }
      if (instance.networkMatcherMetadata != null)
      {
        json.put("network_matcher_metadata", instance.networkMatcherMetadata.parseToJSON());
      }
      if (instance.activityMatcherMetadata != null)
      {
        json.put("activity_matcher_metadata", instance.activityMatcherMetadata.parseToJSON());
      }
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  /**
   * Parse from json
   */
  public static void fromJson(MatcherState instance, JSONObject json)
    throws SerializationException
  {
    try
    {
      if (!json.isNull("state"))
      {
        instance.state = json.getString("state");
      }
      if (!json.isNull("confidence"))
      {
        instance.confidence = json.getDouble("confidence");
      }
      if (!json.isNull("environment_state"))
      {
        instance.environmentState = json.getString("environment_state");
      }
      // getJSONObject throws if the value is not an object, which becomes a
      // SerializationException.
      if (!json.isNull("wifi_matcher_metadata"))
      {
        // The field is replaced before parsing, so if the nested parse fails, the instance keeps a
        // partly filled record.
        instance.wifiMatcherMetadata = new WifiMatcherMetadataRecord();
        instance.wifiMatcherMetadata.parseFromJSON(json.getJSONObject("wifi_matcher_metadata"));
      }
      if (!json.isNull("gps_matcher_metadata"))
      {
        instance.gpsMatcherMetadata = new LocationMetadataRecord();
        instance.gpsMatcherMetadata.parseFromJSON(json.getJSONObject("gps_matcher_metadata"));
      }
      if (!json.isNull("network_matcher_metadata"))
      {
        instance.networkMatcherMetadata = new CellMetadataRecord();
        instance.networkMatcherMetadata.parseFromJSON(json.getJSONObject("network_matcher_metadata"));
      }
      if (!json.isNull("activity_matcher_metadata"))
      {
        instance.activityMatcherMetadata = new ActivityMetadataRecord();
        instance.activityMatcherMetadata.parseFromJSON(json.getJSONObject("activity_matcher_metadata"));
      }
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
