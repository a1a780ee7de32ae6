/*
 * Writes a JobRecord as JSON, with its spec nested under "job_info" and its two trigger times as
 * numbers, and reads it back. Absent or null keys leave the record's current values unchanged.
 * JSONException is rethrown as SerializationException.
 */
package com.nornera.android.core.private_;

import org.json.JSONException;
import org.json.JSONObject;

public final class JobRecordSerializer {

    public static JSONObject toJson(final JobRecord parseable) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            if (parseable.jobSpec != null) {
                // The spec is omitted when it is null, so reading the result back leaves jobSpec
                // null.
                json.put("job_info", parseable.jobSpec.parseToJSON());
            }
            // The key names do not follow the field names: "trigger_time" holds the elapsed real
            // time and "trigger_ts" holds triggerTime. Reading uses the same pairing, and the two
            // directions must stay in step.
            json.put("trigger_time", parseable.triggerElapsedRealTime);
            json.put("trigger_ts", parseable.triggerTime);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final JobRecord parseable, final JSONObject json) throws
            SerializationException {
        try {
            // A fresh JobSpecRecord replaces any existing spec. A "job_info" value that is not an
            // object makes getJSONObject throw.
            if (!json.isNull("job_info")) {
                parseable.jobSpec = new JobSpecRecord();
                parseable.jobSpec.parseFromJSON(json.getJSONObject("job_info"));
            }
            if (!json.isNull("trigger_time")) {
                parseable.triggerElapsedRealTime = json.getLong("trigger_time");
            }
            if (!json.isNull("trigger_ts")) {
                parseable.triggerTime = json.getLong("trigger_ts");
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
