/*
 * Holds one visit's analytics data in a JSON-serializable form: identifiers, time data, a copy of
 * the visit's metadata and, when present, a fingerprint snapshot. AnalyticsEventJson reads and
 * writes the package-private fields directly.
 */
package com.nornera.android.location.private_;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class AnalyticsEvent implements JsonSerializable
{
    String timeZone;
    long timestamp;
    String eventId;
    String sdkEventType;
    MatcherState metadata;
    ScanSnapshot fingerprint;

    String triggerReason;
    String appState;

    /**
     * Leaves every field unset so that parseFromJSON can fill it.
     */
    public AnalyticsEvent()
    {

    }

    public AnalyticsEvent(Visit visit)
    {
        this.sdkEventType = visit.getSdkEventType();
        this.timeZone = visit.getTimeZone();
        this.timestamp = visit.getTimestamp();
        this.eventId = visit.getEventId();

        // This constructor always wraps the metadata in a new MatcherState, but the fingerprint
        // stays null unless the visit reports one.
        this.metadata = new MatcherState(visit.getMetadata());

        if(visit.hasFingerprint())
        {
            this.fingerprint = new ScanSnapshot(visit.getEventContext());
        }

        this.triggerReason = visit.getTriggerReason();
        this.appState = visit.getAppState();
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        AnalyticsEventJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return AnalyticsEventJson.toJson(this);
    }
}
