/*
 * JSON-ready form of a Connectivity result. The int environment code is stored as a name
 * ("indoor", "outdoor" or "unknown") alongside a timestamp. toEnvironmentCode and
 * toEnvironmentName convert between the two forms and are also used by MatcherState.
 * EnvironmentStateJson handles the JSON form.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class EnvironmentState implements JsonSerializable
{
  public EnvironmentState()
  {
  }

  public EnvironmentState(Connectivity result)
  {
    // Codes other than 1 or 2 become "unknown", which toResult maps back to 0. For example, code 7
    // goes to "unknown" and returns as 0, so only 0, 1 and 2 survive a round trip.
    this.environmentState = toEnvironmentName(result.getEnvironmentState());
    this.timestamp = result.getTimestamp();
  }

  public Connectivity toResult()
  {
    return new Connectivity.Builder().setEnvironmentState(toEnvironmentCode(environmentState)).setTimestamp(timestamp).build();
  }

  String environmentState;
  long timestamp;

  @Override
  public void parseFromJSON(JSONObject jSONObject) throws SerializationException
  {
    EnvironmentStateJson.fromJson(this, jSONObject);
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    return EnvironmentStateJson.toJson(this);
  }

  // "indoor" -> 1, "outdoor" -> 2, anything else (including null) -> 0
  public static int toEnvironmentCode(String name)
  {
    int environmentCode = 0;

    // The check is needed because a switch on a null String throws NullPointerException.
    if (name != null)
    {
      switch (name)
      {
        case "indoor":
        {
          environmentCode = 1;
          break;
        }
        case "outdoor":
        {
          environmentCode = 2;
          break;
        }
      }
    }

    return environmentCode;
  }

  /**
   * 1 gives "indoor" and 2 gives "outdoor"; any other value, 0 and negative numbers included,
   * gives "unknown".
   */
  public static String toEnvironmentName(int code)
  {
    String environmentName = "unknown";

    switch (code)
    {
      case 1:
      {
        environmentName = "indoor";
        break;
      }
      case 2:
      {
        environmentName = "outdoor";
        break;
      }
    }

    return environmentName;
  }
}
