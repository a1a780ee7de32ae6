/*
 * Maps the package-visible fields of a SerializableAlarm to and from a flat JSON object with
 * snake_case keys, plus a nested "extras" object. Writing puts every field. Reading assigns only
 * keys that are present and non-null, so absent keys leave the target's current values in place.
 * JSONException is rethrown as SerializationException in both directions.
 */
package com.nornera.android.core.private_;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlarmSerializer {

    public static JSONObject toJson(final SerializableAlarm parseable) throws SerializationException {
        try {
            JSONObject json = new JSONObject();
            json.put("code", parseable.code);
            // JSONObject.put removes the key when given null. A null action, receiverClass or
            // description is therefore simply absent from the output and left untouched on
            // reading.
            json.put("action", parseable.action);
            json.put("receiver_class", parseable.receiverClass);
            json.put("description", parseable.description);
            json.put("latency", parseable.latency);
            json.put("interval", parseable.interval);
            // A null extras map writes no "extras" key, whereas an empty map writes an empty
            // object. Reading the empty object back yields an empty map rather than null.
            if (parseable.extras != null) {
                JSONObject map = new JSONObject();
                for (Map.Entry<String, Object> entry : parseable.extras.entrySet()) {
                    if (entry.getValue() != null) {
                        // Values are stored as they are, without type conversion. On reading they
                        // come back as whatever map.get returns for that JSON value.
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
                json.put("extras", map);
            }
            json.put("alarm_type", parseable.alarmType);
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final SerializableAlarm parseable, final JSONObject json) throws
            SerializationException {
        try {
            // getInt and getLong throw when a value cannot be read as a number, and that failure
            // surfaces as SerializationException.
            if (!json.isNull("code")) {
                parseable.code = json.getInt("code");
            }
            if (!json.isNull("action")) {
                parseable.action = json.getString("action");
            }
            if (!json.isNull("receiver_class")) {
                parseable.receiverClass = json.getString("receiver_class");
            }
            if (!json.isNull("description")) {
                parseable.description = json.getString("description");
            }
            if (!json.isNull("latency")) {
                parseable.latency = json.getLong("latency");
            }
            if (!json.isNull("interval")) {
                parseable.interval = json.getLong("interval");
            }
            if (!json.isNull("extras")) {
                // The map is created before its type is checked, so a non-object "extras" value
                // yields an empty map instead of an error.
                parseable.extras = new HashMap<String, Object>();
                JSONObject map = json.optJSONObject("extras");
                if (map != null) {
                    Iterator keys = map.keys();
                    while (keys.hasNext()) {
                        String key = (String)keys.next();
                        Object value = map.get(key);
                        parseable.extras.put(key, value);
                    }
                }
            }
            if (!json.isNull("alarm_type")) {
                parseable.alarmType = json.getInt("alarm_type");
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
