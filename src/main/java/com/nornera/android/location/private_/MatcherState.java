/*
 * JSON-ready form of DetectionMetadata: a state string, a confidence, the environment as a name,
 * and up to four optional metadata records (Wi-Fi, location, cell, activity). The constructor
 * wraps each metadata part only when the source has it, and toState unwraps each one only when the
 * record has it. Absent parts stay null from start to end. MatcherStateJson handles the JSON form.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class MatcherState implements JsonSerializable
{
  public MatcherState()
  {
  }

  public MatcherState(DetectionMetadata state)
  {
    this.state = state.getState();
    this.confidence = state.getConfidence();
    // The int code is stored as a name through EnvironmentState.toEnvironmentName, so codes other
    // than 1 or 2 come back from toState as 0.
    this.environmentState = EnvironmentState.toEnvironmentName(state.getEnvironmentState());

    // Parts that are missing stay null here, so MatcherStateJson writes no key for them.
    final WifiMatcherMetadata wifiMetadata = state.getWifiMatcherMetadata();
    if (wifiMetadata != null)
    {
      this.wifiMatcherMetadata = new WifiMatcherMetadataRecord(wifiMetadata);
    }

    final LocationMetadata locationMetadata = state.getLocationMetadata();
    if (locationMetadata != null)
    {
      this.gpsMatcherMetadata = new LocationMetadataRecord(locationMetadata);
    }

    final CellMetadata cellMetadata = state.getCellMetadata();
    if (cellMetadata != null)
    {
      this.networkMatcherMetadata = new CellMetadataRecord(cellMetadata);
    }

    final ActivityMetadata activityMetadata = state.getActivityMetadata();
    if (activityMetadata != null)
    {
      this.activityMatcherMetadata = new ActivityMetadataRecord(activityMetadata);
    }
  }

  public DetectionMetadata toState()
  {
    // A null record gives null metadata, which is passed to the builder as is.
    WifiMatcherMetadata wifiMetadata = wifiMatcherMetadata != null ?
      wifiMatcherMetadata.toWifiMatcherMetadata()
      :
      null;
    LocationMetadata gpsMetadata = gpsMatcherMetadata != null ?
      gpsMatcherMetadata.toLocationMetadata()
      :
      null;
    CellMetadata networkMetadata = networkMatcherMetadata != null ?
      networkMatcherMetadata.toCellMetadata()
      :
      null;
    ActivityMetadata activityMetadata = activityMatcherMetadata != null ?
      activityMatcherMetadata.toActivityScore()
      :
      null;

    return new DetectionMetadata.DetectionMetadataBuilder()
      .setState(state)
      .setConfidence(confidence)
      .setEnvironmentState(EnvironmentState.toEnvironmentCode(environmentState))
      .setWifiMatcherMetadata(wifiMetadata)
      .setLocationMetadata(gpsMetadata)
      .setCellMetadata(networkMetadata)
      .setActivityMetadata(activityMetadata)
      .build();
  }

  String state;
  /**
   * A primitive, so a record parsed without "confidence" reports 0.0.
   */
  double confidence;
  String environmentState;
  WifiMatcherMetadataRecord wifiMatcherMetadata;
  LocationMetadataRecord gpsMatcherMetadata;
  CellMetadataRecord networkMatcherMetadata;
  ActivityMetadataRecord activityMatcherMetadata;

  @Override
  public void parseFromJSON(JSONObject jSONObject) throws SerializationException
  {
    MatcherStateJson.fromJson(this, jSONObject);
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    return MatcherStateJson.toJson(this);
  }
}
