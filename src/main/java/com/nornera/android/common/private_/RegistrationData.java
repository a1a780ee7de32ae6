/*
 * Adapter between Registration and JSON: it copies the three fields from or into a Registration
 * and serializes them, delegating the two scalar fields to RegistrationJson and handling the
 * property map itself through JsonUtils.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.util.JsonUtils;

public class RegistrationData implements JsonSerializable
{
    /**
     * Package-private so that RegistrationJson can read and write it directly.
     */
    String consentState;

    boolean adTrackingEnabled;

    private HashMap<String, Serializable> properties;


    public RegistrationData(Registration registration)
    {
        this.consentState = registration.getConsentState();
        this.adTrackingEnabled = registration.isAdTrackingEnabled();
        this.properties = registration.getProperties();
    }

    public RegistrationData(JSONObject json) throws SerializationException
    {
        parseFromJSON(json);
    }

    /**
     * Leaves every field at its default for a later parseFromJSON call.
     */
    public RegistrationData() { }

    public Registration toRegistration()
    {
        return new Registration.RegistrationBuilder()
                .setAdTrackingEnabled(adTrackingEnabled)
                .setConsentState(consentState)
                .setProperties(properties)
                .build();
    }

    @Override
    public void parseFromJSON(JSONObject json) throws SerializationException
    {
        RegistrationJson.fromJson(this, json);
        // A missing or non-object properties entry leaves the current map unchanged, which is null
        // for a new instance.
        JSONObject props = json.optJSONObject("properties");
        if(props != null)
        {
            try
            {
                properties = JsonUtils.toMap(props);
            }
            catch (JSONException e)
            {
                // The JSONException is not attached as a cause; only this message reports the
                // failure.
                throw new SerializationException("Failed to parse registration properties");
            }
        }
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        JSONObject jsonObject = RegistrationJson.toJson(this);

        // With no map the properties key is left out, so a round trip keeps it null.
        if(properties != null)
        {
            JSONObject jsonProps = JsonUtils.toJson(properties);
            try
            {
                jsonObject.putOpt("properties", jsonProps);
            }
            catch (JSONException e)
            {
                throw new SerializationException("Failed to serialize registration properties");
            }
        }

        return jsonObject;
    }
}
