/*
 * Converts an ActivityRecord to and from JSON under the keys activity_type, activity_confidence
 * and activity_ts, wrapping any JSONException in a SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityRecordJsonParser
{
  public static JSONObject toJson(ActivityRecord instance)
      throws SerializationException
  {
    try
    {
      JSONObject json = new JSONObject();
      // org.json's put drops the key when the value is null, so a record with no type yields JSON
      // without activity_type.
      json.put("activity_type", instance.activityType);
      json.put("activity_confidence", instance.activityConfidence);
      json.put("activity_ts", instance.activityTimestamp);

      return json;
    }
    catch(JSONException e)
    {
      throw new SerializationException(
          "Failed to parse json: " + e.getMessage(),
          e);
    }
  }

  public static void fromJson(ActivityRecord instance, JSONObject json)
      throws SerializationException
  {
    try
    {
      // isNull is true for a missing key or an explicit JSON null; either way the field keeps its
      // value, which for a fresh record is null, 0 or 0L.
      if(!json.isNull("activity_type"))
      {
        instance.activityType = json.getString("activity_type");
      }
      if(!json.isNull("activity_confidence"))
      {
        instance.activityConfidence = json.getInt("activity_confidence");
      }
      if(!json.isNull("activity_ts"))
      {
        instance.activityTimestamp = json.getLong("activity_ts");
      }

    }
    catch(JSONException e)
    {
      throw new SerializationException(
          "Failed to parse json: " + e.getMessage(),
          e);
    }
  }

}
