/*
 * Converts a PlaceEntry to and from JSON by writing and reading its fields directly. toJson writes
 * the id, venue type, location and four reliability sets, and fromJson fills an existing
 * PlaceEntry in place from whichever keys are present. Two private helpers turn each set into a
 * JSONArray and back, and a Factory supplies a blank item of the right type for each element. A
 * JSONException from any step surfaces as SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Parses / Constructs a PlaceEntry object to/from a JSONObject equivalent. Absent keys leave
 * their fields null.
 */
public final class PlaceJson
{
    /**
     * Stands in for a constructor reference, so fromArray can create blank items of a generic type
     * before filling them with parseFromJSON.
     */
    private interface Factory<T extends JsonSerializable>
    {
        T create();
    }

    public static JSONObject toJson(PlaceEntry place) throws SerializationException
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            // org.json's put removes the key when the value is null, so a null placeId, venueType
            // or set is simply absent from the output, and fromJson then leaves that field null.
            jsonObject.put("place_id", place.placeId);
            jsonObject.put("venue_type", place.venueType);
            if (place.location != null)
            {
                jsonObject.put("location", place.location.parseToJSON());
            }
            jsonObject.put("names", toArray(place.names));
            // The idReliabilities set is stored under "categories", and fromJson reads it back
            // from the same key.
            jsonObject.put("categories", toArray(place.idReliabilities));
            jsonObject.put("tags", toArray(place.tags));
            jsonObject.put("name_reliabilities", toArray(place.nameReliabilities));
            return jsonObject;
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * A scalar field whose key is absent or JSON null keeps its current value, but the four sets
     * are overwritten with null in that case, because fromArray returns null.
     */
    public static void fromJson(PlaceEntry place, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            if (!jsonObject.isNull("place_id"))
            {
                place.placeId = jsonObject.getString("place_id");
            }
            if (!jsonObject.isNull("venue_type"))
            {
                place.venueType = jsonObject.getString("venue_type");
            }
            if (!jsonObject.isNull("location"))
            {
                // A fresh LocationInfo replaces any existing one before parsing, so nothing from
                // the old location survives.
                place.location = new LocationInfo();
                place.location.parseFromJSON(jsonObject.getJSONObject("location"));
            }
            place.names = fromArray(jsonObject, "names", new Factory<NamedIdReliability>()
            {
                @Override public NamedIdReliability create()
                {
                    return new NamedIdReliability();
                }
            });
            place.idReliabilities = fromArray(jsonObject, "categories", new Factory<IdReliability>()
            {
                @Override public IdReliability create()
                {
                    return new IdReliability();
                }
            });
            place.tags = fromArray(jsonObject, "tags", new Factory<TagReliability>()
            {
                @Override public TagReliability create()
                {
                    return new TagReliability();
                }
            });
            place.nameReliabilities = fromArray(jsonObject, "name_reliabilities", new Factory<NameReliability>()
            {
                @Override public NameReliability create()
                {
                    return new NameReliability();
                }
            });
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    private static JSONArray toArray(Set<? extends JsonSerializable> items) throws SerializationException
    {
        if (items == null)
        {
            return null;
        }
        JSONArray array = new JSONArray();
        for (JsonSerializable item : items)
        {
            array.put(item.parseToJSON());
        }
        return array;
    }

    private static <T extends JsonSerializable> Set<T> fromArray(JSONObject jsonObject, String key,
            Factory<T> factory) throws JSONException, SerializationException
    {
        if (jsonObject.isNull(key))
        {
            return null;
        }
        // A HashSet keeps no array order, and items that their type deems equal appear once.
        Set<T> items = new HashSet<>();
        JSONArray array = jsonObject.getJSONArray(key);
        for (int i = 0; i < array.length(); i++)
        {
            T item = factory.create();
            // getJSONObject throws when an element is not an object, and fromJson turns that into
            // a SerializationException.
            item.parseFromJSON(array.getJSONObject(i));
            items.add(item);
        }
        return items;
    }
}
