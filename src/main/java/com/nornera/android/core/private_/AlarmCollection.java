/*
 * Holds named alarms in a JSON-serializable form and converts between that form and a plain map of
 * Alarm objects. The map constructor wraps each Alarm in a SerializableAlarm, and toMap unwraps
 * each one through toAlarm. JSON reading and writing are delegated to AlarmCollectionSerializer,
 * which reads and writes the package-visible alarms field directly.
 */
package com.nornera.android.core.private_;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlarmCollection implements JsonSerializable {
    /**
     * Stays null after the no-argument constructor. While it is null, no "alarms" key is written
     * and toMap returns an empty map.
     */
    HashMap<String, SerializableAlarm> alarms;

    public AlarmCollection() {
    }

    /**
     * Parses the JSON into the fresh instance, so alarms is set only if the JSON has a non-null
     * "alarms" key.
     */
    public AlarmCollection(final JSONObject json) throws SerializationException {
        this();
        parseFromJSON(json);
    }

    public AlarmCollection(final Map<String, Alarm> alarms) {
        this.alarms = new HashMap<String, SerializableAlarm>();
        for (Map.Entry<String, Alarm> entry : alarms.entrySet()) {
            this.alarms.put(entry.getKey(), new SerializableAlarm(entry.getValue()));
        }
    }

    /**
     * Builds a new map on each call, so changes to the result do not reach the stored alarms.
     */
    public Map<String, Alarm> toMap() {
        Map<String, Alarm> map = new HashMap<String, Alarm>();
        if (alarms != null) {
            for (Map.Entry<String, SerializableAlarm> entry : alarms.entrySet()) {
                map.put(entry.getKey(), entry.getValue().toAlarm());
            }
        }
        return map;
    }

    @Override
    public void parseFromJSON(final JSONObject json) throws SerializationException {
        AlarmCollectionSerializer.fromJson(this, json);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException {
        return AlarmCollectionSerializer.toJson(this);
    }

}
