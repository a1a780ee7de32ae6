/*
 * Maps NamedIdReliability to and from a JSONObject with the keys name, id and reliability, and
 * wraps any JSONException in a SerializationException.
 */
package com.nornera.android.location.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

/**
 * Parses / Constructs a NamedIdReliability object to/from a JSONObject equivalent
 */
public final class NamedIdReliabilityJson
{

    /**
     * Builds a JsonObject from the given named id reliability.
     */
    public static JSONObject toJson(NamedIdReliability namedIdReliability) throws SerializationException
    {
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject();
            // org.json's put drops null values, so any unset field produces no key at all rather
            // than a JSON null.
            jsonObject.put("name", namedIdReliability.name);
            jsonObject.put("id", namedIdReliability.id);
            jsonObject.put("reliability", namedIdReliability.reliability);
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Fills a NamedIdReliability object from the given json.
     */
    public static void fromJson(NamedIdReliability namedIdReliability, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            // Each key is read only when present and not null; otherwise the field keeps its
            // previous value, which is null on a new object.
            if (!jsonObject.isNull("name"))
            {
                namedIdReliability.name = jsonObject.getString("name");
            }

            if (!jsonObject.isNull("id"))
            {
                namedIdReliability.id = jsonObject.getString("id");
            }

            if (!jsonObject.isNull("reliability"))
            {
                namedIdReliability.reliability = jsonObject.getString("reliability");
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
