/*
 * Converts a PredictionMode to stored JSON and back, holding whichever side it was built from. The
 * mode constructor serves parseToJSON and the JSON constructor serves deserialize, and each method
 * reads only the field its matching constructor sets, the other staying null. Times become
 * IntPairs with hour as start and minute as end, zones with x as start and y as end, and reading
 * reverses the pairing. JSON errors become SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stored form of a PredictionMode. Times and zones are written as IntPair arrays ({"start": hour,
 * "end": minute} and {"start": x, "end": y}); null fields are left out.
 */
public class PredictionModeSerializer
{
    private PredictionMode mode;
    private JSONObject json;

    public PredictionModeSerializer(PredictionMode mode)
    {
        this.mode = mode;
    }

    public PredictionModeSerializer(JSONObject json)
    {
        this.json = json;
    }

    public JSONObject parseToJSON() throws SerializationException
    {
        try
        {
            JSONArray times = new JSONArray();
            for (TimeOfDay time : mode.getTimes())
            {
                times.put(new IntPair(new IntRange(time.getHour(), time.getMinute())).parseToJSON());
            }
            // Null boxed values drop their key through put, while the three sets are always
            // written, as empty arrays when they are empty.
            return new JSONObject()
                    .put("min_interval", mode.getMinInterval())
                    .put("max_interval", mode.getMaxInterval())
                    .put("accuracy", mode.getAccuracy())
                    .put("distance", mode.getDistance())
                    .put("times", times)
                    .put("primary_zones", zonesToJson(mode.getPrimaryZones()))
                    .put("secondary_zones", zonesToJson(mode.getSecondaryZones()))
                    .put("enabled", mode.getEnabled());
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public PredictionMode deserialize() throws SerializationException
    {
        try
        {
            Set<TimeOfDay> times = new HashSet<>();
            // optJSONArray yields null for a missing or non-array "times", and the null check in
            // the loop condition turns that into an empty set.
            JSONArray timesJson = json.optJSONArray("times");
            for (int i = 0; timesJson != null && i < timesJson.length(); i++)
            {
                IntRange range = new IntPair(timesJson.getJSONObject(i)).toRange();
                times.add(new TimeOfDay(range.getStart(), range.getEnd()));
            }
            // For example {"min_interval": 60000, "times": [{"start": 8, "end": 30}]} gives
            // minInterval 60000 and times holding TimeOfDay(8, 30), with accuracy, distance and
            // enabled null and both zone sets empty.
            return new PredictionMode.Builder()
                    .setMinInterval(json.isNull("min_interval") ? null : json.getLong("min_interval"))
                    .setMaxInterval(json.isNull("max_interval") ? null : json.getLong("max_interval"))
                    .setAccuracy(json.isNull("accuracy") ? null : json.getInt("accuracy"))
                    .setDistance(json.isNull("distance") ? null : json.getInt("distance"))
                    .setTimes(times)
                    .setPrimaryZones(zonesFromJson(json.optJSONArray("primary_zones")))
                    .setSecondaryZones(zonesFromJson(json.optJSONArray("secondary_zones")))
                    .setEnabled(json.isNull("enabled") ? null : json.getBoolean("enabled"))
                    .build();
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    private static JSONArray zonesToJson(Set<Zone> zones) throws SerializationException
    {
        JSONArray array = new JSONArray();
        for (Zone zone : zones)
        {
            array.put(new IntPair(new IntRange(zone.getX(), zone.getY())).parseToJSON());
        }
        return array;
    }

    /**
     * Used for both zone keys; a null array, from a missing key or a non-array value, gives an
     * empty set, which the Builder's setter then copies again.
     */
    private static Set<Zone> zonesFromJson(JSONArray array)
            throws JSONException, SerializationException
    {
        Set<Zone> zones = new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++)
        {
            // An element that is not a JSON object throws JSONException, which deserialize rewraps
            // as SerializationException.
            IntRange range = new IntPair(array.getJSONObject(i)).toRange();
            zones.add(new Zone(range.getStart(), range.getEnd()));
        }
        return zones;
    }
}
