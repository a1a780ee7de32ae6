/*
 * Converts an AnalyticsEvent to and from an org.json object under snake_case keys. toJson writes
 * every field and nests metadata and fingerprint through their own parseToJSON. fromJson
 * overwrites only the fields whose key is present and not null, and leaves the others as they
 * were. Any JSONException is rethrown as a SerializationException that keeps the original
 * exception as its cause.
 */
package com.nornera.android.location.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

/**
 * Parses / Constructs a AnalyticsEvent object to/from a JSONObject equivalent
 */
public final class AnalyticsEventJson
{

    /**
     * Builds a JsonObject from the given analytics event.
     */
    public static JSONObject toJson(AnalyticsEvent analyticsEvent) throws SerializationException
    {
        JSONObject jsonObject;

        try
        {
            jsonObject = new JSONObject();
            // org.json's put with a null value removes the key instead of storing JSON null, so
            // null string fields are simply absent from the output.
            jsonObject.put("time_zone", analyticsEvent.timeZone);
            jsonObject.put("event_ts", analyticsEvent.timestamp);
            jsonObject.put("event_id", analyticsEvent.eventId);
            jsonObject.put("sdk_event_type", analyticsEvent.sdkEventType);
            // Nested objects are written only when set; on reading, a missing key is treated the
            // same as an explicit null.
            if (analyticsEvent.metadata != null)
            {
                jsonObject.put("metadata", analyticsEvent.metadata.parseToJSON());
            }
            if (analyticsEvent.fingerprint != null)
            {
                jsonObject.put("fingerprint", analyticsEvent.fingerprint.parseToJSON());
            }
            jsonObject.put("trigger_reason", analyticsEvent.triggerReason);
            jsonObject.put("app_state", analyticsEvent.appState);
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
        return jsonObject;
    }

    /**
     * Fills a AnalyticsEvent object from the given json.
     */
    public static void fromJson(AnalyticsEvent analyticsEvent, JSONObject jsonObject) throws SerializationException
    {
        try
        {
            // isNull is true both for a missing key and for JSON null, so in either case the
            // current value is kept.
            if (!jsonObject.isNull("time_zone"))
            {
                analyticsEvent.timeZone = jsonObject.getString("time_zone");
            }

            if (!jsonObject.isNull("event_ts"))
            {
                analyticsEvent.timestamp = jsonObject.getLong("event_ts");
            }

            if (!jsonObject.isNull("event_id"))
            {
                analyticsEvent.eventId = jsonObject.getString("event_id");
            }

            if (!jsonObject.isNull("sdk_event_type"))
            {
                analyticsEvent.sdkEventType = jsonObject.getString("sdk_event_type");
            }

            if (!jsonObject.isNull("metadata"))
            {
                // A new MatcherState is created before parsing, so any earlier metadata object is
                // replaced rather than merged into.
                analyticsEvent.metadata = new MatcherState();
                analyticsEvent.metadata.parseFromJSON(jsonObject.getJSONObject("metadata"));
            }

            if (!jsonObject.isNull("fingerprint"))
            {
                // The fingerprint is replaced in the same way, and a parse error in the nested
                // object fails the whole call.
                analyticsEvent.fingerprint = new ScanSnapshot();
                analyticsEvent.fingerprint.parseFromJSON(jsonObject.getJSONObject("fingerprint"));
            }

            if (!jsonObject.isNull("trigger_reason"))
            {
                analyticsEvent.triggerReason = jsonObject.getString("trigger_reason");
            }

            if (!jsonObject.isNull("app_state"))
            {
                analyticsEvent.appState = jsonObject.getString("app_state");
            }
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
