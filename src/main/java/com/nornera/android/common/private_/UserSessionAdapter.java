/*
 * Moves a UserSession to and from a JSON string. serialize copies the session's id and times into
 * the adapter's fields and lets UserSessionJson build the object. deserialize parses the text,
 * lets UserSessionJson fill the fields and builds a new UserSession from them. A key that is
 * absent keeps the field default, so "{}" becomes a session with a null id and both times 0.
 */
package com.nornera.android.common.private_;

import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class UserSessionAdapter implements JsonSerializable {

  /**
   * Package-private so that UserSessionJson can read and write these fields directly.
   */
  String sessionId;
  long sessionStartTime;
  long sessionEndTime;

  public UserSessionAdapter() {
  }

  private UserSessionAdapter(JSONObject jsonObject) throws SerializationException {
    UserSessionJson.fromJson(this, jsonObject);
  }

  private UserSessionAdapter(UserSession userSession) {
    this.sessionId = userSession.getSessionId();
    this.sessionStartTime = userSession.getStartTime();
    this.sessionEndTime = userSession.getEndTime();
  }

  public static String serialize(UserSession userSession) throws SerializationException {
    return new UserSessionAdapter(userSession).parseToJSON().toString();
  }

  public static UserSession deserialize(String serializedUserSession) throws SerializationException {
    try {
      // A malformed string makes the JSONObject constructor throw JSONException, which is wrapped
      // so that storage callers only catch SerializationException.
      return new UserSessionAdapter(new JSONObject(serializedUserSession)).toUserSession();
    } catch (JSONException e) {
      throw new SerializationException("UserSessionAdapter has failed", e);
    }
  }

  private UserSession toUserSession() {
    return new UserSession(sessionId, sessionStartTime, sessionEndTime);
  }

  @Override
  public void parseFromJSON(JSONObject json) throws SerializationException {
    UserSessionJson.fromJson(this, json);
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException {
    return UserSessionJson.toJson(this);
  }
}
