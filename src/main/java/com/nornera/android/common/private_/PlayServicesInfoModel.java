package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

/**
 * Carries PrivacyFlags through JSON and map form. Instances exist only inside the static helpers;
 * the no-arg constructor leaves every field at 0 or false.
 */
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
   * Maps the flag getters onto fields: isRemote to services, isOptedIn to ads, isRequired to
   * location, getCode to version.
   */
  private PlayServicesInfoModel(PrivacyFlags privacyflags)
  {
    hasGooglePlayServices = privacyflags.isRemote();
    hasGooglePlayAds = privacyflags.isOptedIn();
    hasGooglePlayLocation = privacyflags.isRequired();
    googlePlayServicesVersion = privacyflags.getCode();
  }

  private PlayServicesInfoModel(JSONObject jsonobject)
    throws SerializationException
  {
    // Fields start at 0 or false, so keys missing from the JSON keep those defaults.
    this();
    parseFromJSON(jsonobject);
  }

  public static PrivacyFlags fromJson(JSONObject jsonobject)
    throws SerializationException
  {
    return (new PlayServicesInfoModel(jsonobject)).toInfo();
  }

  public static Map<String, Serializable> toMap(PrivacyFlags privacyflags)
  {
    return (new PlayServicesInfoModel(privacyflags)).buildMap();
  }

  public static JSONObject toJson(PrivacyFlags privacyflags)
    throws SerializationException
  {
    return (new PlayServicesInfoModel(privacyflags)).parseToJSON();
  }

  private Map<String, Serializable> buildMap()
  {
    HashMap<String, Serializable> hashmap = new HashMap<String, Serializable>();
    hashmap.put("has_google_play_services", Boolean.valueOf(hasGooglePlayServices));
    hashmap.put("has_google_play_ads", Boolean.valueOf(hasGooglePlayAds));
    hashmap.put("has_google_play_location", Boolean.valueOf(hasGooglePlayLocation));
    hashmap.put("google_play_services_version", Integer.valueOf(googlePlayServicesVersion));
    return hashmap;
  }

  private PrivacyFlags toInfo()
    throws SerializationException
  {
    // Argument order is version, ads, location, services, the same order getPlayServicesInfo
    // passes.
    return new PrivacyFlags(googlePlayServicesVersion, hasGooglePlayAds, hasGooglePlayLocation, hasGooglePlayServices);
  }

  @Override
  public void parseFromJSON(JSONObject jsonobject)
    throws SerializationException
  {
    PlayServicesInfoSerializer.populateFromJson(this, jsonobject);
  }

  @Override
  public JSONObject parseToJSON()
    throws SerializationException
  {
    return PlayServicesInfoSerializer.toJson(this);
  }
}
