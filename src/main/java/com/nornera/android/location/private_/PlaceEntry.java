/*
 * Describes one place as read from JSON: sets of named ids, ids, tags and names, each with a
 * reliability string, plus a place id, a venue type and a location. toModel converts each nested
 * entry with its own toModel and assembles a Places through its builder. PlaceJson handles the
 * JSON mapping. The JSON constructor parses at once, so a malformed object makes construction
 * throw a SerializationException.
 */
package com.nornera.android.location.private_;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class PlaceEntry implements JsonSerializable
{
    /**
     * Any of the four sets can be null after parsing; toModel then passes an empty set to the
     * model.
     */
    Set<NamedIdReliability> names;
    String placeId;
    LocationInfo location;
    String venueType;
    Set<IdReliability> idReliabilities;
    Set<TagReliability> tags;
    Set<NameReliability> nameReliabilities;

    public PlaceEntry()
    {

    }

    public PlaceEntry(JSONObject jsonObject) throws SerializationException
    {
        this();
        parseFromJSON(jsonObject);
    }

    public Places toModel()
    {
        // New HashSets are filled so the model never shares the parsed collections; converted
        // entries that compare equal collapse into one.
        Set<NamedIdReliabilityModel> nameIdsReliability = new HashSet<>();
        if (names != null)
        {
            for (NamedIdReliability namedIdReliability : names)
            {
                nameIdsReliability.add(namedIdReliability.toModel());
            }
        }

        Set<IdReliabilityModel> idsReliability = new HashSet<>();
        if (idReliabilities != null)
        {
            for (IdReliability idReliability : idReliabilities)
            {
                idsReliability.add(idReliability.toModel());
            }
        }

        Set<TagReliabilityModel> tagReliabilities = new HashSet<>();
        if (tags != null)
        {
            for (TagReliability tag : tags)
            {
                tagReliabilities.add(tag.toModel());
            }
        }

        Set<NameReliabilityModel> nameReliability = new HashSet<>();
        if (nameReliabilities != null)
        {
            for (NameReliability reliability : nameReliabilities)
            {
                nameReliability.add(reliability.toModel());
            }
        }

        // A missing location becomes a null location in the model rather than a point at 0, 0.
        Places place = new Places.Builder()
                .setNamedIds(nameIdsReliability)
                .setIds(idsReliability)
                .setTags(tagReliabilities)
                .setNames(nameReliability)
                .setPlaceId(placeId)
                .setVenueType(venueType)
                .setLocation(location != null ? location.toLocation() : null)
                .build();

        return place;
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        PlaceJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return PlaceJson.toJson(this);
    }
}
