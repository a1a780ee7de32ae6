/*
 * Maps NameReliability to and from a JSONObject with the keys name and reliability, and wraps any
 * JSONException in a SerializationException.
 */
package com.nornera.android.location.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

/**
 * Parses / Constructs a NameReliability object to/from a JSONObject equivalent
 */
public final class NameReliabilityJson
{

    /**
     * Builds a JsonObject from the given name reliability.
     */
    public static JSONObject toJson(NameReliability nameReliability) throws SerializationException
    {
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject();
            // org.json's put drops a null value instead of writing JSON null, so an unset name
            // produces no name key.
            jsonObject.put("name", nameReliability.name);
            jsonObject.put("reliability", nameReliability.reliability);
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Fills a NameReliability object from the given json.
     */
    public static void fromJson(NameReliability nameReliability, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            // Missing or null keys are skipped and the field keeps its previous value, which is
            // null on a new object.
            if (!jsonObject.isNull("name"))
            {
                nameReliability.name = jsonObject.getString("name");
            }

            if (!jsonObject.isNull("reliability"))
            {
                nameReliability.reliability = jsonObject.getString("reliability");
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
