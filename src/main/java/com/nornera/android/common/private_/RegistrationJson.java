/*
 * Converts the consent state and ad tracking flag of RegistrationData to and from a JSON object,
 * wrapping any JSONException in a SerializationException with its message.
 */
package com.nornera.android.common.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

public final class RegistrationJson
{
    public static JSONObject toJson(RegistrationData registrationData) throws SerializationException
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            // A null consent state leaves the key out, because org.json's put removes the mapping
            // for a null value.
            jsonObject.put("consent_state", registrationData.consentState);
            jsonObject.put("ad_tracking_enabled", registrationData.adTrackingEnabled);
            return jsonObject;
        }
        catch (JSONException je)
        {
            throw new SerializationException("Failed to parse json: " + je.getMessage(), je);
        }
    }

    public static void fromJson(RegistrationData registrationData,
                                JSONObject json) throws SerializationException
    {
        try
        {
            // Absent or JSON null keys are skipped and keep the field's current value; a value
            // that cannot be read as the expected type makes the getter throw.
            if (!json.isNull("consent_state"))
            {
                registrationData.consentState = json.getString("consent_state");
            }

            if (!json.isNull("ad_tracking_enabled"))
            {
                registrationData.adTrackingEnabled = json.getBoolean("ad_tracking_enabled");
            }
        }
        catch (JSONException je)
        {
            throw new SerializationException("Failed to parse json: " + je.getMessage(), je);
        }
    }
}
