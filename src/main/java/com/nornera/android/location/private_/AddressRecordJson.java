/*
 * Maps AddressRecord fields to snake_case JSON keys, for example countryCode to "country" and
 * postalCode to "postal_code". toJson puts every field. fromJson copies only keys that are present
 * and not null, so the instance keeps its earlier values for anything the JSON lacks. Both methods
 * turn a JSONException into a SerializationException that keeps the cause.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressRecordJson
{
  /**
   * Parse to json
   */
  public static JSONObject toJson(AddressRecord instance)
    throws SerializationException
  {
    try
    {
      final JSONObject json = new JSONObject();
      // With org.json, putting a null value removes the key, so a null field leaves no entry
      // instead of a JSON null.
      json.put("country", instance.countryCode);
      json.put("country_name", instance.countryName);
      json.put("admin_area", instance.adminArea);
      json.put("sub_admin_area", instance.subAdminArea);
      json.put("locality", instance.locality);
      json.put("sub_locality", instance.subLocality);
      json.put("thoroughfare", instance.thoroughfare);
      json.put("sub_thoroughfare", instance.subThoroughfare);
      json.put("postal_code", instance.postalCode);
      json.put("locale", instance.locale);
      return json;
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  /**
   * Parse from json
   */
  public static void fromJson(AddressRecord instance, JSONObject json)
    throws SerializationException
  {
    try
    {
      // isNull is true both for a missing key and for an explicit JSON null, so either case skips
      // the field. The same check guards every field below.
      if (!json.isNull("country"))
      {
        instance.countryCode = json.getString("country");
      }
      if (!json.isNull("country_name"))
      {
        instance.countryName = json.getString("country_name");
      }
      if (!json.isNull("admin_area"))
      {
        instance.adminArea = json.getString("admin_area");
      }
      if (!json.isNull("sub_admin_area"))
      {
        instance.subAdminArea = json.getString("sub_admin_area");
      }
      if (!json.isNull("locality"))
      {
        instance.locality = json.getString("locality");
      }
      if (!json.isNull("sub_locality"))
      {
        instance.subLocality = json.getString("sub_locality");
      }
      if (!json.isNull("thoroughfare"))
      {
        instance.thoroughfare = json.getString("thoroughfare");
      }
      if (!json.isNull("sub_thoroughfare"))
      {
        instance.subThoroughfare = json.getString("sub_thoroughfare");
      }
      if (!json.isNull("postal_code"))
      {
        instance.postalCode = json.getString("postal_code");
      }
      if (!json.isNull("locale"))
      {
        instance.locale = json.getString("locale");
      }
    } catch (JSONException e)
    {
      // Fields set before the failing key stay set on the instance.
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
