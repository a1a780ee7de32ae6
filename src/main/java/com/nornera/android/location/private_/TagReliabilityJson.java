/*
 * Maps TagReliability to and from a JSONObject with the keys tag and reliability, and wraps any
 * JSONException in a SerializationException.
 */
package com.nornera.android.location.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

/**
 * Parses / Constructs a TagReliability object to/from a JSONObject equivalent
 */
public final class TagReliabilityJson
{

    /**
     * Builds a JsonObject from the given tag reliability.
     */
    public static JSONObject toJson(TagReliability tagReliability) throws SerializationException
    {
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject();
            // org.json's put drops a null value instead of writing JSON null, so an unset tag
            // produces no tag key.
            jsonObject.put("tag", tagReliability.tag);
            jsonObject.put("reliability", tagReliability.reliability);
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Fills a TagReliability object from the given json.
     */
    public static void fromJson(TagReliability tagReliability, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            // Missing or null keys are skipped and the field keeps its previous value, which is
            // null on a new object.
            if (!jsonObject.isNull("tag"))
            {
                tagReliability.tag = jsonObject.getString("tag");
            }

            if (!jsonObject.isNull("reliability"))
            {
                tagReliability.reliability = jsonObject.getString("reliability");
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
