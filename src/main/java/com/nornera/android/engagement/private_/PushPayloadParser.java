/*
 * Converts between the SDK's JSON notification format and NotificationPayload objects. parse(Map)
 * pulls the JSON string out of the provider payload and passes it to parse(String). That method
 * requires id and title and treats message, icon and image URLs, actions and trackers as optional.
 * toJson writes the same keys back.
 */
package com.nornera.android.engagement.private_;

import com.nornera.android.engagement.InLocoPush;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a push: the SDK's data is the JSON under {@link InLocoPush#KEY_PUSH_DATA} in the payload
 * map the push provider delivered.
 */
public class PushPayloadParser
{
    private final EngagementContext context;

    public PushPayloadParser(EngagementContext context)
    {
        this.context = context;
    }

    public PushNotification parse(Map<String, String> payload) throws JSONException
    {
        String data = payload.get(InLocoPush.KEY_PUSH_DATA);
        // A missing key is reported as a JSONException, so callers handle it the same way as
        // malformed JSON.
        if (data == null)
        {
            throw new JSONException("Payload has no " + InLocoPush.KEY_PUSH_DATA);
        }
        return parse(data);
    }

    public PushNotification parse(String data) throws JSONException
    {
        JSONObject json = new JSONObject(data);
        // getString throws when title is absent. optString with a null fallback keeps a missing
        // optional field null, which NotificationResources relies on to skip that image.
        NotificationPayload.Content content = new NotificationPayload.Content(
                json.getString("title"),
                json.optString("message", null),
                json.optString("icon_url", null),
                json.optString("image_url", null));
        return new PushNotification(json.getString("id"), content,
                new NotificationPayload.Actions(toList(json.optJSONArray("actions"))),
                toList(json.optJSONArray("trackers")));
    }

    /**
     * The inverse of {@link #parse(String)}, used to carry a notification in an intent.
     */
    static String toJson(NotificationPayload payload) throws JSONException
    {
        NotificationPayload.Content content = payload.getContent();
        // putOpt skips null values, so an absent optional field stays absent in the JSON and parse
        // reads it back as null.
        return new JSONObject()
                .put("id", payload.getId())
                .put("title", content.getTitle())
                .putOpt("message", content.getText())
                .putOpt("icon_url", content.getIconUrl())
                .putOpt("image_url", content.getImageUrl())
                .put("actions", new JSONArray(payload.getActions().getUris()))
                .put("trackers", new JSONArray(payload.getTrackers()))
                .toString();
    }

    private static List<String> toList(JSONArray array) throws JSONException
    {
        List<String> list = new ArrayList<>();
        // Checking for null in the loop condition makes an absent actions or trackers array yield
        // an empty list, never null.
        for (int i = 0; array != null && i < array.length(); i++)
        {
            list.add(array.getString(i));
        }
        return list;
    }
}
