/*
 * Converts an Alarm to a flat set of fields and back, so that it can be stored as JSON. The
 * constructor copies the request's fields and the alarm's trigger time and window. toAlarm
 * rebuilds an AlarmRequest from those fields and wraps it in a new Alarm. parseFromJSON and
 * parseToJSON let AlarmSerializer handle the request fields and add trigger_at and window
 * themselves.
 */
package com.nornera.android.core.private_;

import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.log.LogFactory;

/**
 * Flat, JSON-serializable copy of an Alarm. The request fields go through AlarmSerializer; the
 * trigger and window are stored beside them, so a restored alarm keeps its time.
 */
public class SerializableAlarm implements JsonSerializable {

    private static final String LOG_TAG = LogFactory.getTag(SerializableAlarm.class);

    int code;
    String action;
    String receiverClass;
    String description;
    long latency;
    long interval;
    Map<String, Object> extras;
    int alarmType;
    long triggerAt;
    long window;

    public SerializableAlarm() {
    }

    public SerializableAlarm(final Alarm alarm) {
        AlarmRequest request = alarm.getRequest();
        this.code = request.getId();
        this.action = request.getAction();
        // The receiver is kept as a class name, or null when the request has none; toAlarm loads
        // it back by that name.
        this.receiverClass = request.getReceiverClass() != null ? request.getReceiverClass().getName() : null;
        this.description = request.getDescription();
        this.latency = request.getDelay();
        this.interval = request.getRepeatInterval();
        // Extras are kept as a plain map, and toAlarm wraps them in a new ExtrasBundle.
        this.extras = request.getExtras() != null ? request.getExtras().toMap() : null;
        this.alarmType = request.getType();
        this.triggerAt = alarm.getTriggerAt();
        this.window = alarm.getWindow();
    }

    public Alarm toAlarm() {
        Class receiver = null;
        try {
            // If the class can't be found, the error is logged and the request is rebuilt with a
            // null receiver instead of failing.
            receiver = this.receiverClass != null ? Class.forName(this.receiverClass) : null;
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, "Could not find class " + this.receiverClass, e);
        }
        AlarmRequest request = new AlarmRequest(code, action, receiver, description, latency, interval,
                extras != null ? new ExtrasBundle(extras) : null, alarmType);
        return new Alarm.Builder().setRequest(request).setTriggerAt(triggerAt).setWindow(window).build();
    }

    @Override
    public void parseFromJSON(final JSONObject json) throws SerializationException {
        AlarmSerializer.fromJson(this, json);
        // optLong keeps the value already held when the key is absent, so JSON without trigger_at
        // or window leaves those fields unchanged.
        triggerAt = json.optLong("trigger_at", triggerAt);
        window = json.optLong("window", window);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException {
        JSONObject json = AlarmSerializer.toJson(this);
        try {
            json.put("trigger_at", triggerAt);
            json.put("window", window);
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return json;
    }
}
