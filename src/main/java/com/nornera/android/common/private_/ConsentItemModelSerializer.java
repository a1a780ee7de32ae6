/*
 * Converts a ConsentItemModel to and from a JSONObject under the keys consent_type,
 * consent_status, consent_ts and consent_tz, reading and writing the model's fields directly. Each
 * JSONException is rethrown as SerializationException with the cause kept.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentItemModelSerializer
{
    public static JSONObject toJson(ConsentItemModel instance) throws SerializationException
    {
        try
        {
            JSONObject json = new JSONObject();
            // The fields are boxed types, so put takes its Object overload, and a null field
            // leaves its key out rather than storing a JSON null.
            json.put("consent_type", instance.consentType);
            json.put("consent_status", instance.consentStatus);
            json.put("consent_ts", instance.consentTs);
            json.put("consent_tz", instance.consentTz);
            return json;
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(ConsentItemModel instance, JSONObject json) throws SerializationException
    {
        try
        {
            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // field unchanged; {"consent_type":"x"} sets only consentType.
            if (!json.isNull("consent_type"))
                instance.consentType = json.getString("consent_type");
            if (!json.isNull("consent_status"))
                instance.consentStatus = json.getString("consent_status");
            if (!json.isNull("consent_ts"))
                instance.consentTs = json.getLong("consent_ts");
            if (!json.isNull("consent_tz"))
                instance.consentTz = json.getString("consent_tz");
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
