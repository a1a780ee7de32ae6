/*
 * Copies WifiMatcherMetadata into three fields and back, and reads or writes those fields as a
 * JSON object with the keys connected_match, score and similarity.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storage form of WifiMatcherMetadata. Null fields are left out of the JSON and stay null when
 * read.
 */
public class WifiMatcherMetadataRecord implements JsonSerializable
{
  Boolean connectedMatch;
  /**
   * score is a primitive, so it cannot be absent. A record read from JSON with no score holds 0.0,
   * and every record written carries a score key.
   */
  double score;
  Double similarity;

  public WifiMatcherMetadataRecord()
  {
  }

  public WifiMatcherMetadataRecord(WifiMatcherMetadata metadata)
  {
    this.connectedMatch = metadata.getConnectedMatch();
    this.score = metadata.getScore();
    this.similarity = metadata.getSimilarity();
  }

  public WifiMatcherMetadata toWifiMatcherMetadata()
  {
    return new WifiMatcherMetadata.Builder()
      .setConnectedMatch(connectedMatch)
      .setScore(score)
      .setSimilarity(similarity)
      .build();
  }

  @Override
  public void parseFromJSON(JSONObject json) throws SerializationException
  {
    try
    {
      if (!json.isNull("connected_match"))
      {
        connectedMatch = json.getBoolean("connected_match");
      }
      if (!json.isNull("score"))
      {
        // A present score that cannot be read as a number makes getDouble throw, and the rethrown
        // SerializationException fails the whole read.
        score = json.getDouble("score");
      }
      if (!json.isNull("similarity"))
      {
        similarity = json.getDouble("similarity");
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
      // org.json rejects a NaN or infinite score or similarity with a JSONException, which
      // surfaces here as a SerializationException.
      return new JSONObject()
        .put("connected_match", connectedMatch)
        .put("score", score)
        .put("similarity", similarity);
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
