/*
 * Translates UserRequestData fields to and from a JSON object, using the same short keys as
 * UserRequestData.buildMap, such as tz, ts and con. populateFromJson assigns only keys that are
 * present and non-null and rebuilds each list or set from a JSON array. toJson writes every field;
 * org.json's put with a null value removes the key, so null fields are omitted. Each non-null
 * collection becomes an array with its null elements skipped. Any JSONException is wrapped in a
 * SerializationException.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserRequestDataSerializer
{

  public static void populateFromJson(UserRequestData data, JSONObject json)
    throws SerializationException
  {
    try
    {
      // isNull is true for a missing key and for a JSON null; in both cases the field keeps its
      // prior value.
      if (!json.isNull("tz"))
      {
        data.timezone = json.getString("tz");
      }
      if (!json.isNull("ts"))
      {
        // If getLong or any later read throws, fields assigned before the failing key keep their
        // new values, so a failed parse can leave data partly filled.
        data.timestamp = Long.valueOf(json.getLong("ts"));
      }
      if (!json.isNull("app_package_name"))
      {
        data.appPackageName = json.getString("app_package_name");
      }
      if (!json.isNull("hour"))
      {
        data.hour = Integer.valueOf(json.getInt("hour"));
      }
      if (!json.isNull("sdk_code_version"))
      {
        data.sdkCodeVersion = Integer.valueOf(json.getInt("sdk_code_version"));
      }
      if (!json.isNull("sdk_version"))
      {
        data.sdkVersion = json.getString("sdk_version");
      }
      if (!json.isNull("os"))
      {
        data.os = json.getString("os");
      }
      if (!json.isNull("os_version"))
      {
        data.osVersion = json.getString("os_version");
      }
      if (!json.isNull("model"))
      {
        data.model = json.getString("model");
      }
      if (!json.isNull("manufacturer"))
      {
        data.manufacturer = json.getString("manufacturer");
      }
      if (!json.isNull("density_ratio"))
      {
        // The number is read as a double and narrowed to float; a value such as 2.625 survives
        // exactly, while others may lose precision.
        data.densityRatio = Float.valueOf((float)json.getDouble("density_ratio"));
      }
      if (!json.isNull("device"))
      {
        data.device = json.getString("device");
      }
      if (!json.isNull("mad_id"))
      {
        data.madId = json.getString("mad_id");
      }
      if (!json.isNull("ilm_id"))
      {
        data.ilmId = json.getString("ilm_id");
      }
      if (!json.isNull("app_id"))
      {
        data.appId = json.getString("app_id");
      }
      if (!json.isNull("ad_tracking_enabled"))
      {
        data.adTrackingEnabled = Boolean.valueOf(json.getBoolean("ad_tracking_enabled"));
      }
      if (!json.isNull("sim_operator_list"))
      {
        // The list is created before the array check, so a non-array value under this key gives an
        // empty list instead of null, because optJSONArray returns null for it.
        data.simOperatorList = new ArrayList();
        JSONArray array = json.optJSONArray("sim_operator_list");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            // Elements are read with getString in array order.
            data.simOperatorList.add(array.getString(i));
          }

        }
      }
      if (!json.isNull("sim_country_iso_list"))
      {
        // The same pattern as the operator list: a present non-array value yields an empty list.
        data.simCountryIsoList = new ArrayList();
        JSONArray array = json.optJSONArray("sim_country_iso_list");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            data.simCountryIsoList.add(array.getString(i));
          }

        }
      }
      if (!json.isNull("net_country_iso_list"))
      {
        data.netCountryIsoList = new ArrayList();
        JSONArray array = json.optJSONArray("net_country_iso_list");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            data.netCountryIsoList.add(array.getString(i));
          }

        }
      }
      if (!json.isNull("net_operator_list"))
      {
        data.netOperatorList = new ArrayList();
        JSONArray array = json.optJSONArray("net_operator_list");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            data.netOperatorList.add(array.getString(i));
          }

        }
      }
      if (!json.isNull("con"))
      {
        data.connectionType = json.getString("con");
      }
      if (!json.isNull("mob_con_type"))
      {
        data.mobileConnectionType = json.getString("mob_con_type");
      }
      if (!json.isNull("privacy_consent"))
      {
        data.privacyConsent = json.getString("privacy_consent");
      }
      if (!json.isNull("consent_types"))
      {
        // Collected into a HashSet, so duplicate entries collapse; for example ["a","a"] gives one
        // element.
        data.consentTypes = new HashSet();
        JSONArray array = json.optJSONArray("consent_types");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            data.consentTypes.add(array.getString(i));
          }

        }
      }
      if (!json.isNull("consent_ts"))
      {
        // The consent timestamp is read as a long, like ts.
        data.consentTimestamp = Long.valueOf(json.getLong("consent_ts"));
      }
      if (!json.isNull("consent_tz"))
      {
        data.consentTimezone = json.getString("consent_tz");
      }
      if (!json.isNull("permissions"))
      {
        data.permissions = new ArrayList();
        JSONArray array = json.optJSONArray("permissions");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            data.permissions.add(array.getString(i));
          }

        }
      }
      if (!json.isNull("runtime_permissions"))
      {
        // As with consent types, duplicate runtime permissions collapse into one entry.
        data.runtimePermissions = new HashSet();
        JSONArray array = json.optJSONArray("runtime_permissions");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            data.runtimePermissions.add(array.getString(i));
          }

        }
      }
      if (!json.isNull("sdks"))
      {
        // The SDK names follow the same set pattern as runtime_permissions.
        data.sdks = new HashSet();
        JSONArray array = json.optJSONArray("sdks");
        if (array != null)
        {
          for (int i = 0; i < array.length(); i++)
          {
            data.sdks.add(array.getString(i));
          }

        }
      }
      return;
    }
    catch (JSONException e)
    {
      // The message says parse for every failure; the data object is not reset, so it keeps any
      // fields already assigned.
      throw new SerializationException((new StringBuilder()).append("Failed to parse json: ").append(e.getMessage()).toString(), e);
    }
  }

  public static JSONObject toJson(UserRequestData data)
    throws SerializationException
  {
    JSONObject json;
    try
    {
      json = new JSONObject();
      // org.json's put removes the key when the value is null, so a null timezone leaves no tz
      // key; non-null wrappers are stored as their values.
      json.put("tz", data.timezone);
      json.put("ts", data.timestamp);
      json.put("app_package_name", data.appPackageName);
      json.put("hour", data.hour);
      json.put("sdk_code_version", data.sdkCodeVersion);
      json.put("sdk_version", data.sdkVersion);
      json.put("os", data.os);
      json.put("os_version", data.osVersion);
      json.put("model", data.model);
      json.put("manufacturer", data.manufacturer);
      // The Float is written as is; reading it back goes through getDouble.
      json.put("density_ratio", data.densityRatio);
      json.put("device", data.device);
      json.put("mad_id", data.madId);
      json.put("ilm_id", data.ilmId);
      json.put("app_id", data.appId);
      json.put("ad_tracking_enabled", data.adTrackingEnabled);
      // A null list leaves the key out, while an empty list is written as an empty array.
      if (data.simOperatorList != null)
      {
        JSONArray array = new JSONArray();
        Iterator iterator = data.simOperatorList.iterator();
        do
        {
          if (!iterator.hasNext())
          {
            json.put("sim_operator_list", array);
            break;
          }
          String operator = (String)iterator.next();
          // Null elements are dropped, so a list ["a", null] is written as ["a"].
          if (operator != null)
          {
            array.put(operator);
          }
        }
        while (true);
      }
      if (data.simCountryIsoList != null)
      {
        JSONArray array = new JSONArray();
        Iterator iterator = data.simCountryIsoList.iterator();
        do
        {
          if (!iterator.hasNext())
          {
            json.put("sim_country_iso_list", array);
            break;
          }
          String countryIso = (String)iterator.next();
          if (countryIso != null)
          {
            array.put(countryIso);
          }
        }
        while (true);
      }
      if (data.netCountryIsoList != null)
      {
        JSONArray array = new JSONArray();
        Iterator iterator = data.netCountryIsoList.iterator();
        do
        {
          if (!iterator.hasNext())
          {
            json.put("net_country_iso_list", array);
            break;
          }
          String countryIso = (String)iterator.next();
          if (countryIso != null)
          {
            array.put(countryIso);
          }
        }
        while (true);
      }
      if (data.netOperatorList != null)
      {
        JSONArray array = new JSONArray();
        Iterator iterator = data.netOperatorList.iterator();
        do
        {
          if (!iterator.hasNext())
          {
            json.put("net_operator_list", array);
            break;
          }
          String operator = (String)iterator.next();
          if (operator != null)
          {
            array.put(operator);
          }
        }
        while (true);
      }
      // An empty connection string is still written here, whereas buildMap skips it.
      json.put("con", data.connectionType);
      json.put("mob_con_type", data.mobileConnectionType);
      json.put("privacy_consent", data.privacyConsent);
      if (data.consentTypes != null)
      {
        JSONArray array = new JSONArray();
        // The array order follows the set's iterator, so it may differ from the order the values
        // were added.
        Iterator iterator = data.consentTypes.iterator();
        do
        {
          if (!iterator.hasNext())
          {
            json.put("consent_types", array);
            break;
          }
          String consentType = (String)iterator.next();
          if (consentType != null)
          {
            array.put(consentType);
          }
        }
        while (true);
      }
      // Like the other nullable scalars, a null consent timestamp or timezone leaves no key.
      json.put("consent_ts", data.consentTimestamp);
      json.put("consent_tz", data.consentTimezone);
      if (data.permissions != null)
      {
        JSONArray array = new JSONArray();
        Iterator iterator = data.permissions.iterator();
        do
        {
          if (!iterator.hasNext())
          {
            json.put("permissions", array);
            break;
          }
          String permission = (String)iterator.next();
          if (permission != null)
          {
            array.put(permission);
          }
        }
        while (true);
      }
      if (data.runtimePermissions != null)
      {
        JSONArray array = new JSONArray();
        Iterator iterator = data.runtimePermissions.iterator();
        do
        {
          if (!iterator.hasNext())
          {
            json.put("runtime_permissions", array);
            break;
          }
          String permission = (String)iterator.next();
          if (permission != null)
          {
            array.put(permission);
          }
        }
        while (true);
      }
      if (data.sdks != null)
      {
        JSONArray array = new JSONArray();
        Iterator iterator = data.sdks.iterator();
        // Same null-skipping pattern as the loops above, with the array put once iteration ends.
        while (iterator.hasNext())
        {
          String sdk = (String)iterator.next();
          if (sdk != null)
          {
            array.put(sdk);
          }
        }
        json.put("sdks", array);
      }
    }
    catch (JSONException e)
    {
      // Writing failures use the same parse message as reading.
      throw new SerializationException((new StringBuilder()).append("Failed to parse json: ").append(e.getMessage()).toString(), e);
    }
    return json;
  }
}
