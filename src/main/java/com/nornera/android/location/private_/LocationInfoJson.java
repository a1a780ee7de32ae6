/*
 * Maps LocationInfo to and from a JSONObject with the numeric keys latitude, longitude and
 * accuracy, and wraps any JSONException in a SerializationException.
 */
package com.nornera.android.location.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

/**
 * Parses / Constructs a LocationInfo object to/from a JSONObject equivalent
 */
public final class LocationInfoJson
{

    /**
     * Builds a JsonObject from the given location info.
     */
    public static JSONObject toJson(LocationInfo locationInfo) throws SerializationException
    {
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject();
            // org.json's put rejects NaN and infinite doubles with a JSONException, which then
            // surfaces as a SerializationException.
            jsonObject.put("latitude", locationInfo.latitude);
            jsonObject.put("longitude", locationInfo.longitude);
            // The float accuracy is widened to double before writing, so 0.1f is written as
            // 0.10000000149011612.
            jsonObject.put("accuracy", locationInfo.accuracy);
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Fills a LocationInfo object from the given json.
     */
    public static void fromJson(LocationInfo locationInfo, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            // Missing or null keys leave the field unchanged, which is 0 on a new object.
            if (!jsonObject.isNull("latitude"))
            {
                locationInfo.latitude = jsonObject.getDouble("latitude");
            }

            if (!jsonObject.isNull("longitude"))
            {
                locationInfo.longitude = jsonObject.getDouble("longitude");
            }

            if (!jsonObject.isNull("accuracy"))
            {
                // Narrowing back to float keeps only about seven significant digits.
                locationInfo.accuracy = (float) jsonObject.getDouble("accuracy");
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
