/*
 * Converts CellMetadata to and from a JSON object for storage. The CellMetadata constructor and
 * toCellMetadata copy the three values across, and parseFromJSON and parseToJSON map them to the
 * keys score, scan_size and similarity. Any JSONException is rethrown as a SerializationException.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storage form of CellMetadata. Null fields are left out of the JSON and stay null when read.
 */
public class CellMetadataRecord implements JsonSerializable
{
  /**
   * Primitive, so JSON without a score leaves 0.0 (or the value already held), and parseToJSON
   * always writes it.
   */
  double score;
  Integer scanSize;
  Double similarity;

  public CellMetadataRecord()
  {
  }

  public CellMetadataRecord(CellMetadata metadata)
  {
    this.score = metadata.getScore();
    this.scanSize = metadata.getScanSize();
    this.similarity = metadata.getSimilarity();
  }

  public CellMetadata toCellMetadata()
  {
    return new CellMetadata.CellMetadataBuilder()
      .setScore(score)
      .setScanSize(scanSize)
      .setSimilarity(similarity)
      .build();
  }

  @Override
  public void parseFromJSON(JSONObject json) throws SerializationException
  {
    try
    {
      // isNull is true both for a missing key and for JSON null, so either one leaves the field as
      // it was; a reused record keeps its earlier values.
      if (!json.isNull("score"))
      {
        score = json.getDouble("score");
      }
      if (!json.isNull("scan_size"))
      {
        scanSize = json.getInt("scan_size");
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
      // org.json's put removes the key when the value is null, which is how a null scanSize or
      // similarity is left out.
      return new JSONObject()
        .put("score", score)
        .put("scan_size", scanSize)
        .put("similarity", similarity);
    } catch (JSONException e)
    {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
