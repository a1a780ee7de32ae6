/*
 * Maps PlaceResults to and from a JSONObject whose results key holds an array of place objects.
 * Each element is written or read through the PlaceEntry JSON methods. Any JSONException is
 * wrapped in a SerializationException.
 */
package com.nornera.android.location.private_;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

/**
 * Parses / Constructs a PlaceResults object to/from a JSONObject equivalent
 */
public final class PlaceResultsJson
{

    /**
     * Builds a JsonObject from the given place results.
     */
    public static JSONObject toJson(PlaceResults receipt) throws SerializationException
    {
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject();
            if (receipt.places != null)
            {
                JSONArray jsonArray = new JSONArray();
                for (PlaceEntry place : receipt.places)
                {
                    // Null entries are skipped, so the array can be shorter than the set.
                    if(place != null)
                    {
                        jsonArray.put(place.parseToJSON());
                    }
                }
                // When places is null, no results key is written, and reading the object back
                // leaves places null.
                jsonObject.put("results", jsonArray);
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Fills a PlaceResults object from the given json.
     */
    public static void fromJson(PlaceResults receipt, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            if (!jsonObject.isNull("results"))
            {
                // The set is replaced before reading, so entries from an earlier parse are
                // dropped.
                receipt.places = new HashSet<>();
                // optJSONArray returns null when results is not an array, which leaves an empty
                // set instead of an error.
                JSONArray data = jsonObject.optJSONArray("results");
                if(data != null)
                {
                    for (int i = 0; i < data.length(); i++)
                    {
                        PlaceEntry place = new PlaceEntry();
                        // A non-object element throws here and aborts the parse; the entries added
                        // before it stay in the set.
                        place.parseFromJSON(data.getJSONObject(i));
                        receipt.places.add(place);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
