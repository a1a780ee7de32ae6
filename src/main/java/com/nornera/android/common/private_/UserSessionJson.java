/*
 * Maps the three UserSessionAdapter fields to the keys "session_id", "session_start_time" and
 * "session_end_time" and back. Both directions wrap JSONException in SerializationException.
 */
package com.nornera.android.common.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

public final class UserSessionJson {

  public static JSONObject toJson(UserSessionAdapter model) throws SerializationException {
    try {
      JSONObject json = new JSONObject();
      // org.json put with a null value removes the key, so a null id is left out of the output and
      // reads back as null.
      json.put("session_id", model.sessionId);
      json.put("session_start_time", model.sessionStartTime);
      json.put("session_end_time", model.sessionEndTime);
      return json;
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  public static void fromJson(UserSessionAdapter model, JSONObject json)
      throws SerializationException {
    try {
      // A missing or null key leaves the adapter field as it was, so the caller's defaults
      // survive.
      if (!json.isNull("session_id")) {
        model.sessionId = json.getString("session_id");
      }
      if (!json.isNull("session_start_time")) {
        model.sessionStartTime = json.getLong("session_start_time");
      }
      if (!json.isNull("session_end_time")) {
        model.sessionEndTime = json.getLong("session_end_time");
      }
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
