/*
 * Flattens UserRequestParams into a form that can become JSON or a map of Serializable values. The
 * private constructor copies each value, turns the os version into text and splits the consent
 * object into types, timestamp and timezone. toJson passes the result to
 * UserRequestDataSerializer, while toMap builds a HashMap here. The public no-argument constructor
 * with parseFromJSON reads the same fields back from JSON.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.util.MapUtils;
import com.nornera.android.core.util.Validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserRequestData
    implements JsonSerializable
{

  /**
   * All fields are wrapper or reference types, so any value not collected stays null.
   */
  Boolean adTrackingEnabled;
  String appId;
  String appPackageName;
  String connectionType;
  String consentTimezone;
  Set<String> consentTypes;
  Long consentTimestamp;
  Float densityRatio;
  String device;
  Integer hour;
  String ilmId;
  String madId;
  String manufacturer;
  String mobileConnectionType;
  String model;
  List<String> netCountryIsoList;
  List<String> netOperatorList;
  String os;
  String osVersion;
  List<String> permissions;
  String privacyConsent;
  Set<String> runtimePermissions;
  List<String> simCountryIsoList;
  List<String> simOperatorList;
  Set<String> sdks;
  Integer sdkCodeVersion;
  String sdkVersion;
  Long timestamp;
  String timezone;

  public UserRequestData()
  {
  }

  private UserRequestData(UserRequestParams params)
  {
    // Collections are taken by reference here; copies are made only in buildMap.
    timezone = params.getTimezone();
    timestamp = params.getTimestamp();
    appPackageName = params.getPackageName();
    hour = params.getHour();
    sdkCodeVersion = params.getSdkCodeVersion();
    sdkVersion = params.getSdkVersion();
    os = params.getOs();
    // String.valueOf turns an Integer such as 30 into the text "30".
    osVersion = String.valueOf(params.getOsVersion());
    model = params.getModel();
    manufacturer = params.getManufacturer();
    densityRatio = params.getDensityRatio();
    device = params.getDevice();
    madId = params.getMadId();
    ilmId = params.getIlmId();
    appId = params.getAppId();
    adTrackingEnabled = params.getAdTrackingEnabled();
    simOperatorList = params.getSimOperatorList();
    simCountryIsoList = params.getSimCountryIsoList();
    netCountryIsoList = params.getNetCountryIsoList();
    netOperatorList = params.getNetOperatorList();
    connectionType = params.getConnectionType();
    mobileConnectionType = params.getMobileConnectionType();
    privacyConsent = params.getPrivacyConsent();
    UserConsent consent = params.getConsentInfo();
    // With no consent object the three consent fields stay null, and buildMap then leaves out
    // consent_ts, consent_tz and consent_types.
    if (consent != null)
    {
      consentTypes = consent.getGivenConsentTypes();
      consentTimestamp = consent.getConsentTimestamp();
      consentTimezone = consent.getConsentTimeZone();
    }
    permissions = params.getPermissions();
    runtimePermissions = params.getRuntimePermissions();
    sdks = params.getSdks();
  }

  public static JSONObject toJson(UserRequestParams params)
    throws SerializationException
  {
    return (new UserRequestData(params)).parseToJSON();
  }

  public static Map<String, Serializable> toMap(UserRequestParams params)
  {
    return (new UserRequestData(params)).buildMap();
  }

  private Map<String, Serializable> buildMap()
  {
    HashMap map = new HashMap();
    // The scalar keys from tz to privacy_consent are always put, even with null values, which
    // HashMap accepts.
    map.put("tz", timezone);
    map.put("ts", timestamp);
    map.put("app_package_name", appPackageName);
    map.put("hour", hour);
    map.put("sdk_code_version", sdkCodeVersion);
    map.put("sdk_version", sdkVersion);
    map.put("os", os);
    map.put("os_version", osVersion);
    map.put("model", model);
    map.put("manufacturer", manufacturer);
    map.put("device", device);
    map.put("density_ratio", densityRatio);
    map.put("mad_id", madId);
    map.put("ilm_id", ilmId);
    map.put("app_id", appId);
    map.put("ad_tracking_enabled", adTrackingEnabled);
    map.put("privacy_consent", privacyConsent);
    MapUtils.putIfNotNull(map, "consent_ts", consentTimestamp);
    MapUtils.putIfNotNull(map, "consent_tz", consentTimezone);
    // The consent types are copied into a new HashSet, so the map does not share the set with the
    // params.
    if (consentTypes != null)
    {
      map.put("consent_types", new HashSet(consentTypes));
    }
    // Lists and sets are added only when non-null and non-empty, as copies; for example, the empty
    // permissions list left by a failed package lookup produces no permissions key.
    if (!Validator.isNullOrEmpty(simCountryIsoList))
    {
      map.put("sim_country_iso_list", new ArrayList(simCountryIsoList));
    }
    if (!Validator.isNullOrEmpty(netCountryIsoList))
    {
      map.put("net_country_iso_list", new ArrayList(netCountryIsoList));
    }
    if (!Validator.isNullOrEmpty(simOperatorList))
    {
      map.put("sim_operator_list", new ArrayList(simOperatorList));
    }
    if (!Validator.isNullOrEmpty(netOperatorList))
    {
      map.put("net_operator_list", new ArrayList(netOperatorList));
    }
    // Connection strings are left out when null or empty, unlike in the JSON written by
    // UserRequestDataSerializer.
    if (!Validator.isNullOrEmpty(connectionType))
    {
      map.put("con", connectionType);
    }
    if (!Validator.isNullOrEmpty(mobileConnectionType))
    {
      map.put("mob_con_type", mobileConnectionType);
    }
    if (!Validator.isNullOrEmpty(permissions))
    {
      map.put("permissions", new ArrayList(permissions));
    }
    if (!Validator.isNullOrEmpty(runtimePermissions))
    {
      map.put("runtime_permissions", new HashSet(runtimePermissions));
    }
    if (!Validator.isNullOrEmpty(sdks))
    {
      map.put("sdks", new HashSet(sdks));
    }
    return map;
  }

  @Override
  public void parseFromJSON(JSONObject json)
    throws SerializationException
  {
    // Only keys present with a non-null value are assigned; other fields keep their current
    // values.
    UserRequestDataSerializer.populateFromJson(this, json);
  }

  @Override
  public JSONObject parseToJSON()
    throws SerializationException
  {
    // Unlike buildMap, the JSON keeps empty collections as empty arrays.
    return UserRequestDataSerializer.toJson(this);
  }
}
