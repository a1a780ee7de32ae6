/*
 * Writes an IntPair's start and end into a new JSON object and reads them back into an existing
 * instance, wrapping any JSONException in SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps IntPair fields to the JSON keys "start" and "end".
 */
public final class IntPairSerializer
{
    public static JSONObject toJson(IntPair instance) throws SerializationException
    {
        try
        {
            final JSONObject json = new JSONObject();
            json.put("start", instance.start);
            json.put("end", instance.end);
            return json;
        } catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(IntPair instance, JSONObject json) throws SerializationException
    {
        try
        {
            // An absent or JSON-null key leaves the field at its previous value rather than
            // resetting it.
            if (!json.isNull("start"))
            {
                // getInt coerces numbers and numeric strings, so 2.7 or "2.7" becomes 2; a
                // non-numeric value such as "abc" throws.
                instance.start = json.getInt("start");
            }
            if (!json.isNull("end"))
            {
                instance.end = json.getInt("end");
            }
        } catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
