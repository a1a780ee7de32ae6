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

/**
 * Flat snapshot of UserRequestParams used to produce the request JSON or map. The short key names
 * in buildMap and in the serializer must agree.
 */
public class UserRequestData
    implements JsonSerializable
{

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

  private UserRequestData(UserRequestParams userrequestparams)
  {
    timezone = userrequestparams.getTimezone();
    timestamp = userrequestparams.getTimestamp();
    appPackageName = userrequestparams.getPackageName();
    hour = userrequestparams.getHour();
    sdkCodeVersion = userrequestparams.getSdkCodeVersion();
    sdkVersion = userrequestparams.getSdkVersion();
    os = userrequestparams.getOs();
    // String.valueOf on an Integer goes through the Object overload, so a null OS version becomes
    // the text "null", not a null field.
    osVersion = String.valueOf(userrequestparams.getOsVersion());
    model = userrequestparams.getModel();
    manufacturer = userrequestparams.getManufacturer();
    densityRatio = userrequestparams.getDensityRatio();
    device = userrequestparams.getDevice();
    madId = userrequestparams.getMadId();
    ilmId = userrequestparams.getIlmId();
    appId = userrequestparams.getAppId();
    adTrackingEnabled = userrequestparams.getAdTrackingEnabled();
    simOperatorList = userrequestparams.getSimOperatorList();
    simCountryIsoList = userrequestparams.getSimCountryIsoList();
    netCountryIsoList = userrequestparams.getNetCountryIsoList();
    netOperatorList = userrequestparams.getNetOperatorList();
    connectionType = userrequestparams.getConnectionType();
    mobileConnectionType = userrequestparams.getMobileConnectionType();
    privacyConsent = userrequestparams.getPrivacyConsent();
    UserConsent userconsent = userrequestparams.getConsentInfo();
    // Without consent info the three consent fields stay null and are left out of the map.
    if (userconsent != null)
    {
      // Collections are kept by reference; buildMap copies them, but toJson reads these same
      // objects.
      consentTypes = userconsent.getGivenConsentTypes();
      consentTimestamp = userconsent.getConsentTimestamp();
      consentTimezone = userconsent.getConsentTimeZone();
    }
    permissions = userrequestparams.getPermissions();
    runtimePermissions = userrequestparams.getRuntimePermissions();
    sdks = userrequestparams.getSdks();
  }

  public static JSONObject toJson(UserRequestParams userrequestparams)
    throws SerializationException
  {
    return (new UserRequestData(userrequestparams)).parseToJSON();
  }

  public static Map<String, Serializable> toMap(UserRequestParams userrequestparams)
  {
    return (new UserRequestData(userrequestparams)).buildMap();
  }

  private Map<String, Serializable> buildMap()
  {
    // Map values must be Serializable, and a List or Set field need not be, so each collection is
    // copied into an ArrayList or HashSet.
    HashMap hashmap = new HashMap();
    // Plain scalars go in even when null, so these keys are always present.
    hashmap.put("tz", timezone);
    hashmap.put("ts", timestamp);
    hashmap.put("app_package_name", appPackageName);
    hashmap.put("hour", hour);
    hashmap.put("sdk_code_version", sdkCodeVersion);
    hashmap.put("sdk_version", sdkVersion);
    hashmap.put("os", os);
    hashmap.put("os_version", osVersion);
    hashmap.put("model", model);
    hashmap.put("manufacturer", manufacturer);
    hashmap.put("device", device);
    hashmap.put("density_ratio", densityRatio);
    hashmap.put("mad_id", madId);
    hashmap.put("ilm_id", ilmId);
    hashmap.put("app_id", appId);
    hashmap.put("ad_tracking_enabled", adTrackingEnabled);
    hashmap.put("privacy_consent", privacyConsent);
    MapUtils.putIfNotNull(hashmap, "consent_ts", consentTimestamp);
    MapUtils.putIfNotNull(hashmap, "consent_tz", consentTimezone);
    // Consent types are added whenever non-null, even when empty, unlike the lists below.
    if (consentTypes != null)
    {
      hashmap.put("consent_types", new HashSet(consentTypes));
    }
    // Lists, sets and the connection strings are added only when Validator.isNullOrEmpty is false,
    // so an empty list leaves no key at all.
    if (!Validator.isNullOrEmpty(simCountryIsoList))
    {
      hashmap.put("sim_country_iso_list", new ArrayList(simCountryIsoList));
    }
    if (!Validator.isNullOrEmpty(netCountryIsoList))
    {
      hashmap.put("net_country_iso_list", new ArrayList(netCountryIsoList));
    }
    if (!Validator.isNullOrEmpty(simOperatorList))
    {
      hashmap.put("sim_operator_list", new ArrayList(simOperatorList));
    }
    if (!Validator.isNullOrEmpty(netOperatorList))
    {
      hashmap.put("net_operator_list", new ArrayList(netOperatorList));
    }
    if (!Validator.isNullOrEmpty(connectionType))
    {
      hashmap.put("con", connectionType);
    }
    if (!Validator.isNullOrEmpty(mobileConnectionType))
    {
      hashmap.put("mob_con_type", mobileConnectionType);
    }
    if (!Validator.isNullOrEmpty(permissions))
    {
      hashmap.put("permissions", new ArrayList(permissions));
    }
    if (!Validator.isNullOrEmpty(runtimePermissions))
    {
      hashmap.put("runtime_permissions", new HashSet(runtimePermissions));
    }
    if (!Validator.isNullOrEmpty(sdks))
    {
      hashmap.put("sdks", new HashSet(sdks));
    }
    return hashmap;
  }

  @Override
  public void parseFromJSON(JSONObject jsonobject)
    throws SerializationException
  {
    UserRequestDataSerializer.populateFromJson(this, jsonobject);
  }

  @Override
  public JSONObject parseToJSON()
    throws SerializationException
  {
    return UserRequestDataSerializer.toJson(this);
  }
}
