/*
 * Converts a TimeRange's start and end to and from a JSON object under the keys su_time and
 * bo_time, wrapping any JSONException in a SerializationException.
 */
package com.nornera.android.common.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

public final class TimestampJson
{
    public static JSONObject toJson(TimeRange timeRange) throws SerializationException
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            // Start and end are written as given; nothing checks that start comes before end.
            jsonObject.put("su_time", timeRange.start);
            jsonObject.put("bo_time", timeRange.end);
            return jsonObject;
        }
        catch (JSONException je)
        {
            throw new SerializationException("Failed to parse json: " + je.getMessage(), je);
        }
    }

    /**
     * Fills an existing TimeRange in place; absent or JSON null keys leave that field unchanged,
     * and a value that cannot be read as a long throws.
     */
    public static void fromJson(TimeRange timeRange, JSONObject json)
            throws SerializationException
    {
        try
        {
            if (!json.isNull("su_time"))
            {
                timeRange.start = json.getLong("su_time");
            }

            if (!json.isNull("bo_time"))
            {
                timeRange.end = json.getLong("bo_time");
            }
        }
        catch (JSONException je)
        {
            throw new SerializationException("Failed to parse json: " + je.getMessage(), je);
        }
    }
}
