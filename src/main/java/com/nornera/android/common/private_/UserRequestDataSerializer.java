package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts UserRequestData to and from JSON with the same short keys as buildMap. A key written by
 * toJson must be read back under the same name.
 */
public final class UserRequestDataSerializer
{

  public static void populateFromJson(UserRequestData userrequestdata, JSONObject jsonobject)
    throws SerializationException
  {
    try
    {
      // A missing key or JSON null leaves the field as it was; nothing is reset to null.
      if (!jsonobject.isNull("tz"))
      {
        userrequestdata.timezone = jsonobject.getString("tz");
      }
      if (!jsonobject.isNull("ts"))
      {
        userrequestdata.timestamp = Long.valueOf(jsonobject.getLong("ts"));
      }
      if (!jsonobject.isNull("app_package_name"))
      {
        userrequestdata.appPackageName = jsonobject.getString("app_package_name");
      }
      if (!jsonobject.isNull("hour"))
      {
        userrequestdata.hour = Integer.valueOf(jsonobject.getInt("hour"));
      }
      if (!jsonobject.isNull("sdk_code_version"))
      {
        userrequestdata.sdkCodeVersion = Integer.valueOf(jsonobject.getInt("sdk_code_version"));
      }
      if (!jsonobject.isNull("sdk_version"))
      {
        userrequestdata.sdkVersion = jsonobject.getString("sdk_version");
      }
      if (!jsonobject.isNull("os"))
      {
        userrequestdata.os = jsonobject.getString("os");
      }
      if (!jsonobject.isNull("os_version"))
      {
        userrequestdata.osVersion = jsonobject.getString("os_version");
      }
      if (!jsonobject.isNull("model"))
      {
        userrequestdata.model = jsonobject.getString("model");
      }
      if (!jsonobject.isNull("manufacturer"))
      {
        userrequestdata.manufacturer = jsonobject.getString("manufacturer");
      }
      if (!jsonobject.isNull("density_ratio"))
      {
        // Read as double and narrowed to float, so 1.3333333333 comes back as about 1.3333334.
        userrequestdata.densityRatio = Float.valueOf((float)jsonobject.getDouble("density_ratio"));
      }
      if (!jsonobject.isNull("device"))
      {
        userrequestdata.device = jsonobject.getString("device");
      }
      if (!jsonobject.isNull("mad_id"))
      {
        userrequestdata.madId = jsonobject.getString("mad_id");
      }
      if (!jsonobject.isNull("ilm_id"))
      {
        userrequestdata.ilmId = jsonobject.getString("ilm_id");
      }
      if (!jsonobject.isNull("app_id"))
      {
        userrequestdata.appId = jsonobject.getString("app_id");
      }
      if (!jsonobject.isNull("ad_tracking_enabled"))
      {
        userrequestdata.adTrackingEnabled = Boolean.valueOf(jsonobject.getBoolean("ad_tracking_enabled"));
      }
      if (!jsonobject.isNull("sim_operator_list"))
      {
        // The list is created before the array lookup, so a key holding a non-array value gives an
        // empty list rather than null.
        userrequestdata.simOperatorList = new ArrayList();
        JSONArray jsonarray7 = jsonobject.optJSONArray("sim_operator_list");
        if (jsonarray7 != null)
        {
          for (int k = 0; k < jsonarray7.length(); k++)
          {
            // Elements keep their array order and duplicates are kept.
            userrequestdata.simOperatorList.add(jsonarray7.getString(k));
          }

        }
      }
      if (!jsonobject.isNull("sim_country_iso_list"))
      {
        userrequestdata.simCountryIsoList = new ArrayList();
        JSONArray jsonarray6 = jsonobject.optJSONArray("sim_country_iso_list");
        if (jsonarray6 != null)
        {
          for (int j = 0; j < jsonarray6.length(); j++)
          {
            userrequestdata.simCountryIsoList.add(jsonarray6.getString(j));
          }

        }
      }
      if (!jsonobject.isNull("net_country_iso_list"))
      {
        userrequestdata.netCountryIsoList = new ArrayList();
        JSONArray jsonarray5 = jsonobject.optJSONArray("net_country_iso_list");
        if (jsonarray5 != null)
        {
          for (int i = 0; i < jsonarray5.length(); i++)
          {
            userrequestdata.netCountryIsoList.add(jsonarray5.getString(i));
          }

        }
      }
      if (!jsonobject.isNull("net_operator_list"))
      {
        userrequestdata.netOperatorList = new ArrayList();
        JSONArray jsonarray4 = jsonobject.optJSONArray("net_operator_list");
        if (jsonarray4 != null)
        {
          for (int l = 0; l < jsonarray4.length(); l++)
          {
            userrequestdata.netOperatorList.add(jsonarray4.getString(l));
          }

        }
      }
      if (!jsonobject.isNull("con"))
      {
        userrequestdata.connectionType = jsonobject.getString("con");
      }
      if (!jsonobject.isNull("mob_con_type"))
      {
        userrequestdata.mobileConnectionType = jsonobject.getString("mob_con_type");
      }
      if (!jsonobject.isNull("privacy_consent"))
      {
        userrequestdata.privacyConsent = jsonobject.getString("privacy_consent");
      }
      if (!jsonobject.isNull("consent_types"))
      {
        // Consent types go into a set, so repeated entries in the array collapse into one.
        userrequestdata.consentTypes = new HashSet();
        JSONArray jsonarray3 = jsonobject.optJSONArray("consent_types");
        if (jsonarray3 != null)
        {
          for (int i1 = 0; i1 < jsonarray3.length(); i1++)
          {
            userrequestdata.consentTypes.add(jsonarray3.getString(i1));
          }

        }
      }
      if (!jsonobject.isNull("consent_ts"))
      {
        userrequestdata.consentTimestamp = Long.valueOf(jsonobject.getLong("consent_ts"));
      }
      if (!jsonobject.isNull("consent_tz"))
      {
        userrequestdata.consentTimezone = jsonobject.getString("consent_tz");
      }
      if (!jsonobject.isNull("permissions"))
      {
        userrequestdata.permissions = new ArrayList();
        JSONArray jsonarray2 = jsonobject.optJSONArray("permissions");
        if (jsonarray2 != null)
        {
          for (int j1 = 0; j1 < jsonarray2.length(); j1++)
          {
            userrequestdata.permissions.add(jsonarray2.getString(j1));
          }

        }
      }
      if (!jsonobject.isNull("runtime_permissions"))
      {
        userrequestdata.runtimePermissions = new HashSet();
        JSONArray jsonarray1 = jsonobject.optJSONArray("runtime_permissions");
        if (jsonarray1 != null)
        {
          for (int k1 = 0; k1 < jsonarray1.length(); k1++)
          {
            userrequestdata.runtimePermissions.add(jsonarray1.getString(k1));
          }

        }
      }
      if (!jsonobject.isNull("sdks"))
      {
        userrequestdata.sdks = new HashSet();
        JSONArray jsonarray = jsonobject.optJSONArray("sdks");
        if (jsonarray != null)
        {
          for (int l1 = 0; l1 < jsonarray.length(); l1++)
          {
            userrequestdata.sdks.add(jsonarray.getString(l1));
          }

        }
      }
      return;
    }
    catch (JSONException jsonexception)
    {
      // Any JSONException becomes a SerializationException; fields filled before the failing key
      // stay filled, so the object may be only partly populated.
      throw new SerializationException((new StringBuilder()).append("Failed to parse json: ").append(jsonexception.getMessage()).toString(), jsonexception);
    }
  }

  public static JSONObject toJson(UserRequestData userrequestdata)
    throws SerializationException
  {
    JSONObject jsonobject;
    try
    {
      // JSONObject.put with a null value removes the key, so null scalar fields are simply absent
      // from the output.
      jsonobject = new JSONObject();
      jsonobject.put("tz", userrequestdata.timezone);
      jsonobject.put("ts", userrequestdata.timestamp);
      jsonobject.put("app_package_name", userrequestdata.appPackageName);
      jsonobject.put("hour", userrequestdata.hour);
      jsonobject.put("sdk_code_version", userrequestdata.sdkCodeVersion);
      jsonobject.put("sdk_version", userrequestdata.sdkVersion);
      jsonobject.put("os", userrequestdata.os);
      jsonobject.put("os_version", userrequestdata.osVersion);
      jsonobject.put("model", userrequestdata.model);
      jsonobject.put("manufacturer", userrequestdata.manufacturer);
      jsonobject.put("density_ratio", userrequestdata.densityRatio);
      jsonobject.put("device", userrequestdata.device);
      jsonobject.put("mad_id", userrequestdata.madId);
      jsonobject.put("ilm_id", userrequestdata.ilmId);
      jsonobject.put("app_id", userrequestdata.appId);
      jsonobject.put("ad_tracking_enabled", userrequestdata.adTrackingEnabled);
      // A null list gives no key, while an empty list is written as an empty array, unlike
      // buildMap, which skips empty lists.
      if (userrequestdata.simOperatorList != null)
      {
        JSONArray jsonarray3 = new JSONArray();
        Iterator iterator2 = userrequestdata.simOperatorList.iterator();
        do
        {
          if (!iterator2.hasNext())
          {
            jsonobject.put("sim_operator_list", jsonarray3);
            break;
          }
          String s2 = (String)iterator2.next();
          // Null elements are dropped, so the array can be shorter than the list.
          if (s2 != null)
          {
            jsonarray3.put(s2);
          }
        }
        while (true);
      }
      if (userrequestdata.simCountryIsoList != null)
      {
        JSONArray jsonarray2 = new JSONArray();
        Iterator iterator1 = userrequestdata.simCountryIsoList.iterator();
        do
        {
          if (!iterator1.hasNext())
          {
            jsonobject.put("sim_country_iso_list", jsonarray2);
            break;
          }
          String s1 = (String)iterator1.next();
          if (s1 != null)
          {
            jsonarray2.put(s1);
          }
        }
        while (true);
      }
      if (userrequestdata.netCountryIsoList != null)
      {
        JSONArray jsonarray1 = new JSONArray();
        Iterator iterator = userrequestdata.netCountryIsoList.iterator();
        do
        {
          if (!iterator.hasNext())
          {
            jsonobject.put("net_country_iso_list", jsonarray1);
            break;
          }
          String s = (String)iterator.next();
          if (s != null)
          {
            jsonarray1.put(s);
          }
        }
        while (true);
      }
      if (userrequestdata.netOperatorList != null)
      {
        JSONArray jsonarray = new JSONArray();
        Iterator iterator3 = userrequestdata.netOperatorList.iterator();
        do
        {
          if (!iterator3.hasNext())
          {
            jsonobject.put("net_operator_list", jsonarray);
            break;
          }
          String s7 = (String)iterator3.next();
          if (s7 != null)
          {
            jsonarray.put(s7);
          }
        }
        while (true);
      }
      jsonobject.put("con", userrequestdata.connectionType);
      jsonobject.put("mob_con_type", userrequestdata.mobileConnectionType);
      jsonobject.put("privacy_consent", userrequestdata.privacyConsent);
      if (userrequestdata.consentTypes != null)
      {
        JSONArray jsonarray6 = new JSONArray();
        // Set iteration order is not fixed, so the order of this array can differ between calls.
        Iterator iterator8 = userrequestdata.consentTypes.iterator();
        do
        {
          if (!iterator8.hasNext())
          {
            jsonobject.put("consent_types", jsonarray6);
            break;
          }
          String s6 = (String)iterator8.next();
          if (s6 != null)
          {
            jsonarray6.put(s6);
          }
        }
        while (true);
      }
      // Consent timestamp and zone are absent when null, matching the putIfNotNull handling in
      // buildMap.
      jsonobject.put("consent_ts", userrequestdata.consentTimestamp);
      jsonobject.put("consent_tz", userrequestdata.consentTimezone);
      if (userrequestdata.permissions != null)
      {
        JSONArray jsonarray5 = new JSONArray();
        Iterator iterator7 = userrequestdata.permissions.iterator();
        do
        {
          if (!iterator7.hasNext())
          {
            jsonobject.put("permissions", jsonarray5);
            break;
          }
          String s5 = (String)iterator7.next();
          if (s5 != null)
          {
            jsonarray5.put(s5);
          }
        }
        while (true);
      }
      if (userrequestdata.runtimePermissions != null)
      {
        JSONArray jsonarray4 = new JSONArray();
        Iterator iterator6 = userrequestdata.runtimePermissions.iterator();
        do
        {
          if (!iterator6.hasNext())
          {
            jsonobject.put("runtime_permissions", jsonarray4);
            break;
          }
          String s4 = (String)iterator6.next();
          if (s4 != null)
          {
            jsonarray4.put(s4);
          }
        }
        while (true);
      }
      // Same copy as the loops above: null entries skipped, an empty set written as an empty
      // array.
      if (userrequestdata.sdks != null)
      {
        JSONArray jsonarray3 = new JSONArray();
        Iterator iterator5 = userrequestdata.sdks.iterator();
        while (iterator5.hasNext())
        {
          String s3 = (String)iterator5.next();
          if (s3 != null)
          {
            jsonarray3.put(s3);
          }
        }
        jsonobject.put("sdks", jsonarray3);
      }
    }
    catch (JSONException jsonexception)
    {
      throw new SerializationException((new StringBuilder()).append("Failed to parse json: ").append(jsonexception.getMessage()).toString(), jsonexception);
    }
    return jsonobject;
  }
}
