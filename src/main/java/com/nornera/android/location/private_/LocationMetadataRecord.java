package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storage form of LocationMetadata. Null fields are left out of the JSON and stay null when read.
 */
public class LocationMetadataRecord implements JsonSerializable
{
  double score;
  Float distance;
  Float averageAccuracy;

  public LocationMetadataRecord()
  {
  }

  public LocationMetadataRecord(LocationMetadata metadata)
  {
    this.score = metadata.getScore();
    this.distance = metadata.getDistance();
    this.averageAccuracy = metadata.getAverageAccuracy();
  }

  public LocationMetadata toLocationMetadata()
  {
    return new LocationMetadata.LocationMetadataBuilder()
      .setScore(score)
      .setDistance(distance)
      .setAverageAccuracy(averageAccuracy)
      .build();
  }

  @Override
  public void parseFromJSON(JSONObject json) throws SerializationException
  {
    try
    {
      if (!json.isNull("score"))
      {
        score = json.getDouble("score");
      }
      if (!json.isNull("distance"))
      {
        distance = (float) json.getDouble("distance");
      }
      if (!json.isNull("average_accuracy"))
      {
        averageAccuracy = (float) json.getDouble("average_accuracy");
      }
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    try
    {
      return new JSONObject()
        .put("score", score)
        .put("distance", distance)
        .put("average_accuracy", averageAccuracy);
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
