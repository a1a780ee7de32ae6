/*
 * Converts an ActivityMetadataRecord to and from JSON under activity_type, activity_confidence and
 * activity_score, reporting any JSONException as a SerializationException with the original as its
 * cause.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityScoreJsonParser
{
  public static JSONObject toJson( ActivityMetadataRecord instance )
      throws SerializationException
  {
    try
    {
      JSONObject json = new JSONObject();
      json.put("activity_type",
          instance.activityType);
      // activityConfidence is a boxed Integer; when it is null, put leaves the key out instead of
      // writing a JSON null.
      json.put("activity_confidence",
          instance.activityConfidence);
      json.put("activity_score",
          instance.activityScore);
      
      return json;
    }
    catch(JSONException e)
    {
      throw new SerializationException("Failed to parse json: "
          + e.getMessage(),
          e);
    }
  }
  
  public static void fromJson( ActivityMetadataRecord instance,
      JSONObject json ) throws SerializationException
  {
    try
    {
      if(!json.isNull("activity_type"))
      {
        instance.activityType = json.getString("activity_type");
      }
      if(!json.isNull("activity_confidence"))
      {
        instance.activityConfidence = json.getInt("activity_confidence");
      }
      // Missing or null keys leave fields untouched, so a fresh record keeps activityScore at 0.0
      // and activityConfidence at null.
      if(!json.isNull("activity_score"))
      {
        instance.activityScore = json.getDouble("activity_score");
      }
      
    }
    catch(JSONException e)
    {
      throw new SerializationException("Failed to parse json: "
          + e.getMessage(),
          e);
    }
  }
  
}
