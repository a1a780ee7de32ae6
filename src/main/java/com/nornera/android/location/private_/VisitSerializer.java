package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored form of a Visit. The context is stored apart (as a StoredEvent of its own); the visit
 * keeps only its id under "context_id", and deserialize takes that stored context back.
 */
public class VisitSerializer
{
    private Visit visit;
    private JSONObject json;

    public VisitSerializer(Visit visit)
    {
        this.visit = visit;
    }

    public VisitSerializer(JSONObject json)
    {
        this.json = json;
    }

    public JSONObject parseToJSON() throws SerializationException
    {
        try
        {
            JSONObject json = new JSONObject()
                    .put("sdk_event_type", visit.getSdkEventType())
                    .put("time_zone", visit.getTimeZone())
                    .put("event_ts", visit.getTimestamp())
                    .put("event_id", visit.getEventId())
                    .put("trigger_reason", visit.getTriggerReason())
                    .put("app_state", visit.getAppState());
            if (visit.getMetadata() != null)
            {
                json.put("metadata", new MatcherState(visit.getMetadata()).parseToJSON());
            }
            if (visit.hasFingerprint())
            {
                json.put("context_id", visit.getEventContext().getId());
            }
            return json;
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * The id of the visit's stored context, or null when it has none.
     */
    public String getContextId()
    {
        return json.optString("context_id", null);
    }

    /**
     * @param storedContext the record that getContextId names, or null for a visit without context
     */
    public Visit deserialize(StoredEvent storedContext) throws SerializationException, JSONException
    {
        DetectionMetadata metadata = null;
        if (!json.isNull("metadata"))
        {
            MatcherState state = new MatcherState();
            state.parseFromJSON(json.getJSONObject("metadata"));
            metadata = state.toState();
        }
        EventContext context = null;
        if (storedContext != null && storedContext.getContextData() != null)
        {
            context = ScanSnapshot.fromJsonString(storedContext.getContextData().toString());
        }
        return new Visit.Builder()
                .setSdkEventType(json.optString("sdk_event_type", null))
                .setTimeZone(json.optString("time_zone", null))
                .setTimestamp(json.optLong("event_ts"))
                .setEventId(json.optString("event_id", null))
                .setTriggerReason(json.optString("trigger_reason", null))
                .setAppState(json.optString("app_state", null))
                .setMetadata(metadata)
                .setEventContext(context)
                .build();
    }
}
