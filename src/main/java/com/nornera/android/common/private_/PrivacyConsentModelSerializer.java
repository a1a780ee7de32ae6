/*
 * Converts a PrivacyConsentModel to and from a JSONObject, reading and writing its fields directly
 * under snake_case keys. Scalar fields go through put and the typed getters. The consents and
 * consent_types collections become JSON arrays, and each consent item is handed to
 * ConsentItemModel. Each JSONException is rethrown as SerializationException with the cause kept.
 */
package com.nornera.android.common.private_;

import java.util.HashSet;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrivacyConsentModelSerializer
{
    public static JSONObject toJson(PrivacyConsentModel instance) throws SerializationException
    {
        try
        {
            JSONObject json = new JSONObject();
            // Each field is a boxed type, so put uses its Object overload, and a null field leaves
            // the key out instead of storing a JSON null.
            json.put("privacy_consent_status", instance.privacyConsentStatus);
            json.put("privacy_consent_required", instance.privacyConsentRequired);
            json.put("remote_opt_out", instance.remoteOptOut);
            json.put("local_opt_out", instance.localOptOut);
            json.put("sdk_opt_out", instance.sdkOptOut);
            // A null collection writes no key, while an empty one writes an empty array, so null
            // and empty survive a round trip as different values.
            if (instance.consents != null)
            {
                JSONArray consentsArray = new JSONArray();
                for (ConsentItemModel value : instance.consents)
                {
                    if (value != null)
                        consentsArray.put(value.parseToJSON());
                }
                json.put("consents", consentsArray);
            }
            if (instance.consentTypes != null)
            {
                JSONArray consentTypesArray = new JSONArray();
                for (String value : instance.consentTypes)
                {
                    // Null strings are skipped, so a set holding a null writes a shorter array and
                    // reads back without it.
                    if (value != null)
                        consentTypesArray.put(value);
                }
                json.put("consent_types", consentTypesArray);
            }
            json.put("consent_ts", instance.consentTs);
            json.put("consent_tz", instance.consentTz);
            return json;
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(PrivacyConsentModel instance, JSONObject json) throws SerializationException
    {
        try
        {
            // isNull treats a missing key and a JSON null alike, so either leaves the field
            // untouched; after the no-argument constructor that means null.
            if (!json.isNull("privacy_consent_status"))
                instance.privacyConsentStatus = json.getString("privacy_consent_status");
            if (!json.isNull("privacy_consent_required"))
                instance.privacyConsentRequired = json.getBoolean("privacy_consent_required");
            if (!json.isNull("remote_opt_out"))
                instance.remoteOptOut = json.getBoolean("remote_opt_out");
            if (!json.isNull("local_opt_out"))
                instance.localOptOut = json.getBoolean("local_opt_out");
            if (!json.isNull("sdk_opt_out"))
                instance.sdkOptOut = json.getBoolean("sdk_opt_out");
            // Any present value replaces the set; a value that is not an array leaves an empty
            // set, because optJSONArray then returns null.
            if (!json.isNull("consents"))
            {
                instance.consents = new HashSet<>();
                JSONArray consentsArray = json.optJSONArray("consents");
                if (consentsArray != null)
                {
                    for (int i =0; i < consentsArray.length(); i++)
                    {
                        ConsentItemModel item = new ConsentItemModel();
                        // A SerializationException from an item is not caught by the JSONException
                        // handler and reaches the caller as it is.
                        item.parseFromJSON(consentsArray.getJSONObject(i));
                        instance.consents.add(item);
                    }
                }
            }
            if (!json.isNull("consent_types"))
            {
                instance.consentTypes = new HashSet<>();
                JSONArray consentTypesArray = json.optJSONArray("consent_types");
                if (consentTypesArray != null)
                {
                    for (int i =0; i < consentTypesArray.length(); i++)
                    {
                        // Reading into a HashSet drops repeated strings, so ["a","a"] yields a
                        // one-element set.
                        instance.consentTypes.add(consentTypesArray.getString(i));
                    }
                }
            }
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
