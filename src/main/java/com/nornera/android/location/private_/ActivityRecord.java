/*
 * Stores an ActivitySnapshot as a type name, confidence and timestamp so ActivityRecordJsonParser
 * can write it to JSON and read it back. The constructor turns the snapshot's numeric type into a
 * name, and toActivityRecord turns it back into a code. For that reason the two static mappers
 * must stay inverse for the codes they share.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class ActivityRecord implements JsonSerializable
{
  /**
   * Holds the name form, such as "walking", rather than the numeric code.
   */
  String activityType;
  
  int activityConfidence;
  
  long activityTimestamp;

  public ActivityRecord() {}

  public ActivityRecord(ActivitySnapshot snapshot)
  {
    this.activityType = formatActivityType(snapshot.getType());
    this.activityConfidence = snapshot.getConfidence();
    this.activityTimestamp = snapshot.getTimestamp();
  }

  public ActivitySnapshot toActivityRecord()
  {
    return new ActivitySnapshot.Builder().setType(parseActivityType(this.activityType))
        .setConfidence(this.activityConfidence)
        .setTimestamp(this.activityTimestamp)
        .build();
  }
  
  @Override
  public void parseFromJSON(JSONObject jsonObject)
      throws SerializationException
  {
    ActivityRecordJsonParser.fromJson(this,
        jsonObject);
  }
  
  @Override
  public JSONObject parseToJSON() throws SerializationException {
    return ActivityRecordJsonParser.toJson(this);
  }
  
  /*
   * Maps an activity type name to its numeric code; unknown names map to 4.
   */
  public static int parseActivityType(String stringType)
  {
    // This default covers null and any unlisted name; the switch is case-sensitive, so "Walking"
    // also yields 4.
    int activityType = 4;
    // Switching on a null String would throw NullPointerException, hence this guard.
    if(stringType != null)
    {
      switch(stringType)
      {
        case "in_vehicle":
          activityType = 0;
          break;
        case "running":
          activityType = 8;
          break;
        case "walking":
          activityType = 7;
          break;
        case "tilting":
          activityType = 5;
          break;
        case "on_foot":
          activityType = 2;
          break;
        case "on_bicycle":
          activityType = 1;
          break;
        case "still":
          activityType = 3;
          break;
        case "unknown":
          activityType = 4;
      }
    }
    return activityType;
  }

  /*
   * Maps a numeric activity code to its type name; unknown codes map to
   * "unknown".
   */
  public static String formatActivityType(int parseActivityType)
  {
    // Codes absent from the switch, such as 4 or 6, fall through to "unknown". Parsing "unknown"
    // back gives 4, so code 6 comes back as 4 after a round trip through ActivityRecord.
    String activityType = "unknown";
    switch(parseActivityType)
    {
      case 0:
        activityType = "in_vehicle";
        break;
      case 8:
        activityType = "running";
        break;
      case 7:
        activityType = "walking";
        break;
      case 5:
        activityType = "tilting";
        break;
      case 2:
        activityType = "on_foot";
        break;
      case 1:
        activityType = "on_bicycle";
        break;
      case 3:
        activityType = "still";
        break;
    }
    return activityType;
  }
  
}
