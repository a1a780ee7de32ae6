/*
 * Converts PrivacyFlags to and from a JSON object or a map of Serializable values through a
 * short-lived model. The static helpers build a model either from the flags or from JSON; from
 * there the model is read back into PrivacyFlags, turned into a map, or handed to
 * PlayServicesInfoSerializer. The fields are package-private so the serializer can read and write
 * them directly.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class PlayServicesInfoModel
    implements JsonSerializable
{

  int googlePlayServicesVersion;
  boolean hasGooglePlayAds;
  boolean hasGooglePlayLocation;
  boolean hasGooglePlayServices;

  public PlayServicesInfoModel()
  {
  }

  /**
   * Maps isRemote to services, isOptedIn to ads, isRequired to location and getCode to the
   * version; toInfo passes the same values back in the PrivacyFlags constructor order version,
   * ads, location, services.
   */
  private PlayServicesInfoModel(PrivacyFlags flags)
  {
    hasGooglePlayServices = flags.isRemote();
    hasGooglePlayAds = flags.isOptedIn();
    hasGooglePlayLocation = flags.isRequired();
    googlePlayServicesVersion = flags.getCode();
  }

  private PlayServicesInfoModel(JSONObject json)
    throws SerializationException
  {
    // Starts from the defaults 0 and false, which any key absent from the JSON leaves in place.
    this();
    parseFromJSON(json);
  }

  public static PrivacyFlags fromJson(JSONObject json)
    throws SerializationException
  {
    return (new PlayServicesInfoModel(json)).toInfo();
  }

  public static Map<String, Serializable> toMap(PrivacyFlags flags)
  {
    return (new PlayServicesInfoModel(flags)).buildMap();
  }

  public static JSONObject toJson(PrivacyFlags flags)
    throws SerializationException
  {
    return (new PlayServicesInfoModel(flags)).parseToJSON();
  }

  private Map<String, Serializable> buildMap()
  {
    HashMap<String, Serializable> map = new HashMap<String, Serializable>();
    // The map uses the same four keys as the JSON written by PlayServicesInfoSerializer, with
    // boxed values.
    map.put("has_google_play_services", Boolean.valueOf(hasGooglePlayServices));
    map.put("has_google_play_ads", Boolean.valueOf(hasGooglePlayAds));
    map.put("has_google_play_location", Boolean.valueOf(hasGooglePlayLocation));
    map.put("google_play_services_version", Integer.valueOf(googlePlayServicesVersion));
    return map;
  }

  private PrivacyFlags toInfo()
    throws SerializationException
  {
    return new PrivacyFlags(googlePlayServicesVersion, hasGooglePlayAds, hasGooglePlayLocation, hasGooglePlayServices);
  }

  @Override
  public void parseFromJSON(JSONObject json)
    throws SerializationException
  {
    PlayServicesInfoSerializer.populateFromJson(this, json);
  }

  @Override
  public JSONObject parseToJSON()
    throws SerializationException
  {
    return PlayServicesInfoSerializer.toJson(this);
  }
}
