package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored form of an ActivityState. Its fingerprint is stored apart (as a StoredEvent of its own);
 * the state keeps only the fingerprint's id under "context_id".
 */
public class SnapshotSerializer
{
    private ActivityState state;
    private JSONObject json;

    public SnapshotSerializer(ActivityState state)
    {
        this.state = state;
    }

    public SnapshotSerializer(JSONObject json)
    {
        this.json = json;
    }

    public JSONObject parseToJSON() throws SerializationException
    {
        try
        {
            JSONObject json = new JSONObject()
                    .put("activity_type", state.getActivityType())
                    .put("confidence", state.getConfidence());
            if (state.getDetectionMetadata() != null)
            {
                json.put("detection_metadata", new MatcherState(state.getDetectionMetadata()).parseToJSON());
            }
            if (state.hasFingerprint())
            {
                json.put("context_id", state.getFingerprint().getId());
            }
            return json;
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    /**
     * The id of the state's stored fingerprint, or null when it has none.
     */
    public String getContextId()
    {
        return json.optString("context_id", null);
    }

    /**
     * The state without its fingerprint.
     */
    public ActivityState deserialize() throws SerializationException, JSONException
    {
        return deserialize(null);
    }

    /**
     * @param storedContext the record that getContextId names, or null
     */
    public ActivityState deserialize(StoredEvent storedContext)
            throws SerializationException, JSONException
    {
        ActivityState.ActivityStateBuilder builder = new ActivityState.ActivityStateBuilder()
                .setConfidence(json.optDouble("confidence", 0));
        if (!json.isNull("activity_type"))
        {
            builder.setActivityType(json.getString("activity_type"));
        }
        if (!json.isNull("detection_metadata"))
        {
            MatcherState metadata = new MatcherState();
            metadata.parseFromJSON(json.getJSONObject("detection_metadata"));
            builder.setDetectionMetadata(metadata.toState());
        }
        if (storedContext != null && storedContext.getContextData() != null)
        {
            builder.setFingerprint(ScanSnapshot.fromJsonString(storedContext.getContextData().toString()));
        }
        return builder.build();
    }
}
