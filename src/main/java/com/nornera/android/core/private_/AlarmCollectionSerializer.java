/*
 * Converts an AlarmCollection to and from a JSON object whose "alarms" key holds one nested object
 * per alarm key. Each nested object is produced or consumed by SerializableAlarm. Both directions
 * wrap JSONException in SerializationException, so callers handle a single checked type.
 */
package com.nornera.android.core.private_;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlarmCollectionSerializer {

    public static JSONObject toJson(final AlarmCollection parseable) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            // A null map writes no "alarms" key, so reading the result back leaves alarms null
            // rather than empty.
            if (parseable.alarms != null) {
                JSONObject map = new JSONObject();
                for (Map.Entry<String, SerializableAlarm> entry : parseable.alarms.entrySet()) {
                    // Entries whose value is null are dropped, so such a key does not survive a
                    // round trip.
                    if (entry.getValue() != null) {
                        map.put(entry.getKey(), entry.getValue().parseToJSON());
                    }
                }
                json.put("alarms", map);
            }
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final AlarmCollection parseable, final JSONObject json) throws
            SerializationException {
        try {
            // isNull is true both when the key is absent and when it holds JSON null. In either
            // case the existing alarms field is left as it was.
            if (!json.isNull("alarms")) {
                parseable.alarms = new HashMap<String, SerializableAlarm>();
                // When "alarms" holds a value that is not an object, the map stays empty instead
                // of the parse failing.
                JSONObject map = json.optJSONObject("alarms");
                if (map != null) {
                    Iterator keys = map.keys();
                    while (keys.hasNext()) {
                        String key = (String)keys.next();
                        SerializableAlarm value = new SerializableAlarm();
                        // A key whose value is not an object makes getJSONObject throw, which
                        // aborts the whole parse. Entries read before that point remain in the
                        // map.
                        value.parseFromJSON(map.getJSONObject(key));
                        parseable.alarms.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
