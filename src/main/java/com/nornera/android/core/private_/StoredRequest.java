/*
 * Holds one event as a record of id, timestamp, name, priority and parameters, and converts it to
 * and from JSON using the same five keys. The JSON constructor reads each key with a strict
 * getter, so a missing or mistyped key throws JSONException; it copies the params object into a
 * map, and toJSON writes it back.
 */
package com.nornera.android.core.private_;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An event kept until it is sent: id, name, timestamp, priority group and parameters. Its JSON
 * form is both what is stored and what is sent.
 */
public class StoredRequest implements EventPayload {

    private final String id;
    private final long timestamp;
    private final String name;
    private final int priority;
    private final Map<String, Object> params;

    public StoredRequest(String id, long timestamp, String name, int priority, Map<String, ?> params) {
        this.id = id;
        this.timestamp = timestamp;
        this.name = name;
        this.priority = priority;
        // The parameters are copied into a new map, so later changes to the caller's map don't
        // reach this object; a null map throws NullPointerException.
        this.params = new HashMap<String, Object>(params);
    }

    public StoredRequest(JSONObject json) throws JSONException {
        this(json.getString("id"), json.getLong("timestamp"), json.getString("name"), json.getInt("priority"), toMap(json.getJSONObject("params")));
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("timestamp", timestamp);
        json.put("name", name);
        json.put("priority", priority);
        json.put("params", new JSONObject(params));
        return json;
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are kept as org.json returns them: nested objects stay JSONObject, arrays
            // stay JSONArray and JSON null stays JSONObject.NULL.
            map.put(key, json.get(key));
        }
        return map;
    }
}
