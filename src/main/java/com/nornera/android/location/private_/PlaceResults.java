/*
 * Holds the set of place entries parsed from a results response and turns them into Places models.
 * parseResults first fills the set through PlaceResultsJson and then converts each entry with its
 * toModel.
 */
package com.nornera.android.location.private_;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class PlaceResults implements JsonSerializable
{
    Set<PlaceEntry> places;

    public PlaceResults()
    {

    }

    /**
     * Parse the json object and return back the models
     */
    public Set<Places> parseResults(JSONObject json) throws SerializationException
    {
        parseFromJSON(json);
        return getPlaces();
    }

    /**
     * Returns null when the JSON had no results key or it was null; an empty results array gives
     * an empty set instead.
     */
    private Set<Places> getPlaces()
    {
        if (places != null)
        {
            // Entries whose converted models compare equal are merged by the HashSet.
            Set<Places> place = new HashSet<>();
            for (PlaceEntry entry : places)
            {
                Places p = entry.toModel();
                place.add(p);
            }
            return place;
        }
        return null;
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        PlaceResultsJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return PlaceResultsJson.toJson(this);
    }


}
