/*
 * Converts a JobCollection to and from a JSON object whose "jobs" key holds one nested object per
 * job key. Each nested object is written and read by JobRecord. JSONException is wrapped in
 * SerializationException in both directions.
 */
package com.nornera.android.core.private_;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JobCollectionSerializer {

    public static JSONObject toJson(final JobCollection parseable) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // A null jobs map writes no "jobs" key, so a round trip keeps it null rather than
            // turning it into an empty map.
            if (parseable.jobs != null) {
                JSONObject map = new JSONObject();
                for (Map.Entry<String, JobRecord> entry : parseable.jobs.entrySet()) {
                    // Entries with a null record are skipped, so their keys are lost after a round
                    // trip.
                    if (entry.getValue() != null) {
                        map.put(entry.getKey(), entry.getValue().parseToJSON());
                    }
                }
                json.put("jobs", map);
            }
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final JobCollection parseable, final JSONObject json) throws
            SerializationException {
        try {
            // An absent or JSON-null "jobs" key leaves the existing jobs field unchanged.
            if (!json.isNull("jobs")) {
                parseable.jobs = new HashMap<String, JobRecord>();
                // A non-object "jobs" value leaves the new map empty instead of failing the parse.
                JSONObject map = json.optJSONObject("jobs");
                if (map != null) {
                    Iterator keys = map.keys();
                    while (keys.hasNext()) {
                        String key = (String)keys.next();
                        JobRecord value = new JobRecord();
                        // A non-object entry makes getJSONObject throw and stops the parse.
                        // Records read before it stay in the map.
                        value.parseFromJSON(map.getJSONObject(key));
                        parseable.jobs.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
