/*
 * Keeps a copy of the latest session map and, when asked, serializes it with the request type and
 * the given events into UTF-8 JSON bytes.
 */
package com.nornera.android.core.private_;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds request bodies from the latest session data: the session fields, "request_type" (the
 * code given at construction) and "events", the JSON of each event in order.
 */
public class DefaultSessionTracker implements SessionTracker {

    private final int requestType;
    private volatile Map<String, Serializable> sessionData = new HashMap<>();

    public DefaultSessionTracker(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void update(Map<String, Serializable> data) {
        // Copying cuts ties with the caller's map; swapping in a new map through the volatile
        // field lets process read one whole snapshot.
        sessionData = new HashMap<>(data);
    }

    @Override
    public ProcessedRequest process(List<EventPayload> events) throws IOException {
        try {
            JSONObject body = new JSONObject(sessionData);
            // Put after the session fields, so these keys win over session keys of the same name:
            // data {"id":"a"}, type 3 and two events give
            // {"id":"a","request_type":3,"events":[e1,e2]}.
            body.put("request_type", requestType);
            JSONArray array = new JSONArray();
            for (EventPayload event : events) {
                array.put(event.toJSON());
            }
            body.put("events", array);
            return new ProcessedRequest(body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // A JSON failure in the fields or any event becomes an IOException with the cause
            // kept.
            throw new IOException(e);
        }
    }
}
