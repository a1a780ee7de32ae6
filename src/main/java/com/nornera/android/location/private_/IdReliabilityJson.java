/*
 * Maps IdReliability to and from a JSONObject with the keys id and reliability, and wraps any
 * JSONException in a SerializationException.
 */
package com.nornera.android.location.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

/**
 * Parses / Constructs a IdReliability object to/from a JSONObject equivalent
 */
public final class IdReliabilityJson
{

    /**
     * Builds a JsonObject from the given identity reliability.
     */
    public static JSONObject toJson(IdReliability idReliability) throws SerializationException
    {
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject();
            // A null field is dropped from the output by org.json's put, so reading the object
            // back leaves that field null.
            jsonObject.put("id", idReliability.id);
            jsonObject.put("reliability", idReliability.reliability);
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Fills a IdReliability object from the given json.
     */
    public static void fromJson(IdReliability idReliability, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            // Missing or null keys are skipped and the field keeps its value, which is null on a
            // new object.
            if (!jsonObject.isNull("id"))
            {
                idReliability.id = jsonObject.getString("id");
            }

            if (!jsonObject.isNull("reliability"))
            {
                idReliability.reliability = jsonObject.getString("reliability");
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
