package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the four play services keys; the key names must match those in buildMap of the
 * model.
 */
public final class PlayServicesInfoSerializer
{

  public static void populateFromJson(PlayServicesInfoModel playservicesinfomodel, JSONObject jsonobject)
    throws SerializationException
  {
    try
    {
      // isNull is true both for a missing key and for JSON null, so either leaves the field
      // untouched.
      if (!jsonobject.isNull("google_play_services_version"))
      {
        playservicesinfomodel.googlePlayServicesVersion = jsonobject.getInt("google_play_services_version");
      }
      if (!jsonobject.isNull("has_google_play_ads"))
      {
        playservicesinfomodel.hasGooglePlayAds = jsonobject.getBoolean("has_google_play_ads");
      }
      if (!jsonobject.isNull("has_google_play_location"))
      {
        playservicesinfomodel.hasGooglePlayLocation = jsonobject.getBoolean("has_google_play_location");
      }
      if (!jsonobject.isNull("has_google_play_services"))
      {
        playservicesinfomodel.hasGooglePlayServices = jsonobject.getBoolean("has_google_play_services");
      }
      return;
    }
    catch (JSONException jsonexception)
    {
      // A value of the wrong type stops parsing here; fields read before it keep their new values.
      throw new SerializationException((new StringBuilder()).append("Failed to parse json: ").append(jsonexception.getMessage()).toString(), jsonexception);
    }
  }

  public static JSONObject toJson(PlayServicesInfoModel playservicesinfomodel)
    throws SerializationException
  {
    JSONObject jsonobject;
    try
    {
      jsonobject = new JSONObject();
      // Primitive fields are always written, so all four keys appear even when false or 0.
      jsonobject.put("google_play_services_version", playservicesinfomodel.googlePlayServicesVersion);
      jsonobject.put("has_google_play_ads", playservicesinfomodel.hasGooglePlayAds);
      jsonobject.put("has_google_play_location", playservicesinfomodel.hasGooglePlayLocation);
      jsonobject.put("has_google_play_services", playservicesinfomodel.hasGooglePlayServices);
    }
    catch (JSONException jsonexception)
    {
      throw new SerializationException((new StringBuilder()).append("Failed to parse json: ").append(jsonexception.getMessage()).toString(), jsonexception);
    }
    return jsonobject;
  }
}
