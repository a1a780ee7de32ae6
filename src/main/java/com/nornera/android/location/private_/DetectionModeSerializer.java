/*
 * Holds either a mode or a JSON object, set by the constructor used. The mode constructor serves
 * parseToJSON and the JSON constructor serves deserialize, so each method needs its matching
 * constructor. org.json's put drops null settings, and a missing or JSON-null key reads back as
 * null. JSONException from either direction is rethrown as SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored form of a DetectionMode: {"enabled": .., "threshold": ..}, null fields left out.
 */
public class DetectionModeSerializer
{
    private DetectionMode mode;
    private JSONObject json;

    public DetectionModeSerializer(DetectionMode mode)
    {
        this.mode = mode;
    }

    public DetectionModeSerializer(JSONObject json)
    {
        this.json = json;
    }

    public JSONObject parseToJSON() throws SerializationException
    {
        try
        {
            return new JSONObject()
                    .put("enabled", mode.getEnabled())
                    .put("threshold", mode.getThreshold());
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public DetectionMode deserialize() throws SerializationException
    {
        try
        {
            return new DetectionMode.Builder()
                    .setEnabled(json.isNull("enabled") ? null : json.getBoolean("enabled"))
                    .setThreshold(json.isNull("threshold") ? null : (float) json.getDouble("threshold"))
                    .build();
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
