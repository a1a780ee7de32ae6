/*
 * Reads and writes the four Play services fields of a PlayServicesInfoModel as a JSON object with
 * fixed snake_case keys. Any JSONException from either direction is wrapped in a
 * SerializationException that carries the original message.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayServicesInfoSerializer
{

  public static void populateFromJson(PlayServicesInfoModel model, JSONObject json)
    throws SerializationException
  {
    try
    {
      // isNull is true both for a missing key and for a JSON null, so either case leaves the model
      // field unchanged.
      if (!json.isNull("google_play_services_version"))
      {
        // getInt throws a JSONException for a value it cannot read as an int, which the catch
        // below wraps.
        model.googlePlayServicesVersion = json.getInt("google_play_services_version");
      }
      if (!json.isNull("has_google_play_ads"))
      {
        model.hasGooglePlayAds = json.getBoolean("has_google_play_ads");
      }
      if (!json.isNull("has_google_play_location"))
      {
        model.hasGooglePlayLocation = json.getBoolean("has_google_play_location");
      }
      if (!json.isNull("has_google_play_services"))
      {
        model.hasGooglePlayServices = json.getBoolean("has_google_play_services");
      }
      return;
    }
    catch (JSONException e)
    {
      throw new SerializationException((new StringBuilder()).append("Failed to parse json: ").append(e.getMessage()).toString(), e);
    }
  }

  public static JSONObject toJson(PlayServicesInfoModel model)
    throws SerializationException
  {
    JSONObject json;
    try
    {
      json = new JSONObject();
      // All four values are primitives, so every key is always written.
      json.put("google_play_services_version", model.googlePlayServicesVersion);
      json.put("has_google_play_ads", model.hasGooglePlayAds);
      json.put("has_google_play_location", model.hasGooglePlayLocation);
      json.put("has_google_play_services", model.hasGooglePlayServices);
    }
    catch (JSONException e)
    {
      throw new SerializationException((new StringBuilder()).append("Failed to parse json: ").append(e.getMessage()).toString(), e);
    }
    return json;
  }
}
