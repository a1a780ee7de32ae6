/*
 * Converts a JobSpecRecord to and from a flat JSON object with one snake_case key per field, plus
 * a nested "extras" object. Writing puts every field. Reading assigns only keys that are present
 * and non-null, so missing keys keep the record's current values, which are the field defaults for
 * a new record. Both directions turn JSONException into SerializationException.
 */
package com.nornera.android.core.private_;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JobSpecRecordSerializer {

    public static JSONObject toJson(final JobSpecRecord parseable) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put("job_id", parseable.jobId);
            json.put("interval", parseable.interval);
            json.put("max_delay", parseable.maxDelay);
            json.put("latency", parseable.latency);
            // JSONObject.put removes a key that is given null. A null jobService, action or
            // description is therefore left out, and reading it back leaves the field null.
            json.put("job_service", parseable.jobService);
            json.put("action", parseable.action);
            json.put("description", parseable.description);
            // A null extras map writes no key and stays null after a round trip, while an empty
            // map round-trips as an empty map.
            if (parseable.extras != null) {
                JSONObject map = new JSONObject();
                for (Map.Entry<String, Object> entry : parseable.extras.entrySet()) {
                    // Entries with null values are dropped; other values are stored as they are,
                    // without conversion.
                    if (entry.getValue() != null) {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
                json.put("extras", map);
            }
            json.put("network_type", parseable.networkType);
            json.put("backoff_policy", parseable.backoffPolicy);
            json.put("requires_charging", parseable.requiresCharging);
            // A null periodFlex is omitted through the same removal rule. Reading then leaves
            // periodFlex null, which keeps it apart from a flex of 0.
            json.put("period_flex", parseable.periodFlex);
            json.put("dedicated_schedule", parseable.dedicatedSchedule);
            json.put("persisted", parseable.persisted);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final JobSpecRecord parseable, final JSONObject json) throws
            SerializationException {
        try {
            // getInt, getLong and getBoolean throw when a value cannot be read as the expected
            // type. The catch below turns that into SerializationException and leaves fields set
            // so far in place.
            if (!json.isNull("job_id")) {
                parseable.jobId = json.getInt("job_id");
            }
            if (!json.isNull("interval")) {
                parseable.interval = json.getLong("interval");
            }
            if (!json.isNull("max_delay")) {
                parseable.maxDelay = json.getLong("max_delay");
            }
            if (!json.isNull("latency")) {
                parseable.latency = json.getLong("latency");
            }
            if (!json.isNull("job_service")) {
                parseable.jobService = json.getString("job_service");
            }
            if (!json.isNull("action")) {
                parseable.action = json.getString("action");
            }
            if (!json.isNull("description")) {
                parseable.description = json.getString("description");
            }
            if (!json.isNull("extras")) {
                // The map is created before its type is checked, so a non-object "extras" value
                // gives an empty map rather than an error.
                parseable.extras = new HashMap<String, Object>();
                JSONObject map = json.optJSONObject("extras");
                if (map != null) {
                    Iterator keys = map.keys();
                    while (keys.hasNext()) {
                        String key = (String)keys.next();
                        // Values come back as whatever types map.get returns for the stored JSON,
                        // which may differ from the types that were written.
                        Object value = map.get(key);
                        parseable.extras.put(key, value);
                    }
                }
            }
            if (!json.isNull("network_type")) {
                parseable.networkType = json.getInt("network_type");
            }
            if (!json.isNull("backoff_policy")) {
                parseable.backoffPolicy = json.getInt("backoff_policy");
            }
            if (!json.isNull("requires_charging")) {
                parseable.requiresCharging = json.getBoolean("requires_charging");
            }
            if (!json.isNull("period_flex")) {
                parseable.periodFlex = json.getLong("period_flex");
            }
            if (!json.isNull("dedicated_schedule")) {
                parseable.dedicatedSchedule = json.getBoolean("dedicated_schedule");
            }
            if (!json.isNull("persisted")) {
                parseable.persisted = json.getBoolean("persisted");
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
