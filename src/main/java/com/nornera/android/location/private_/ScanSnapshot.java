/*
 * JSON-ready form of an EventContext. It holds an optional record for each kind of scan (Wi-Fi,
 * GPS, mobile network, Bluetooth, environment, activity) plus two timestamps and an id. One
 * constructor wraps each present part of a snapshot, and toSnapshot rebuilds an EventContext,
 * setting only the parts that are present. fromJsonString goes from a JSON string straight to an
 * EventContext by parsing and then calling toSnapshot. ScanSnapshotJson handles the JSON form.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanSnapshot implements JsonSerializable
{
  public ScanSnapshot()
  {
  }

  /**
   * Parses at once, so a JSON error comes out of the constructor as a SerializationException.
   */
  public ScanSnapshot(JSONObject jSONObject) throws SerializationException
  {
    this();
    parseFromJSON(jSONObject);
  }

  /**
   * Each getter is called twice, once for the null check and once to wrap the value, so the
   * snapshot must return the same value both times.
   */
  public ScanSnapshot(EventContext snapshot)
  {
    this.wifiScan = snapshot.getWifiScan() != null ?
      new WifiScanRecord(snapshot.getWifiScan())
      :
      null;
    this.gpsScan = snapshot.getLocationDetails() != null ?
      new GpsScanRecord(snapshot.getLocationDetails())
      :
      null;
    this.mobileNetworkScan = snapshot.getCellSnapshot() != null ?
      new MobileNetworkScanRecord(snapshot.getCellSnapshot())
      :
      null;
    this.btScan = snapshot.getBluetoothScan() != null ?
      new BluetoothScan(snapshot.getBluetoothScan())
      :
      null;
    this.environmentScan = snapshot.getConnectivity() != null ?
      new EnvironmentState(snapshot.getConnectivity())
      :
      null;
    this.activityScan = snapshot.getActivitySnapshot() != null ?
      new ActivityRecord(snapshot.getActivitySnapshot())
      :
      null;
    // The three plain values are copied whether or not any scan is present.
    this.elapsedTs = snapshot.getElapsedRealtime();
    this.fpTs = snapshot.getTimestamp();
    this.scanId = snapshot.getId();
  }

  public EventContext toSnapshot()
  {
    // The id and both timestamps are always set. Missing scans are simply not passed, so the
    // builder keeps whatever default it has for them.
    EventContext.Builder builder = new EventContext.Builder()
      .setId(this.scanId)
      .setElapsedRealtime(this.elapsedTs)
      .setTimestamp(this.fpTs);

    if (this.wifiScan != null)
    {
      builder.setWifiScan(this.wifiScan.toWifiScan());
    }

    if (this.gpsScan != null)
    {
      builder.setLocationDetails(this.gpsScan.toGpsScan());
    }

    if (this.mobileNetworkScan != null)
    {
      builder.setCellSnapshot(this.mobileNetworkScan.toMobileNetworkScan());
    }

    if (this.btScan != null)
    {
      builder.setBluetoothScan(this.btScan.toScanResult());
    }

    if (this.environmentScan != null)
    {
      builder.setConnectivity(this.environmentScan.toResult());
    }

    if (this.activityScan != null)
    {
      builder.setActivitySnapshot(this.activityScan.toActivityRecord());
    }

    return builder.build();
  }

  /**
   * A null string gives null. Text that is not a JSON object throws JSONException from the
   * JSONObject constructor. A badly shaped object throws SerializationException.
   */
  public static EventContext fromJsonString(String scan)
    throws SerializationException, JSONException
  {
    EventContext output = null;

    if (scan != null)
    {
      JSONObject jsonObject = new JSONObject(scan);
      output = new ScanSnapshot(jsonObject).toSnapshot();
    }

    return output;
  }

  WifiScanRecord wifiScan;
  GpsScanRecord gpsScan;
  MobileNetworkScanRecord mobileNetworkScan;
  BluetoothScan btScan;
  EnvironmentState environmentScan;
  ActivityRecord activityScan;
  /**
   * Missing JSON keys leave these primitives at 0 and scanId at null.
   */
  long elapsedTs;
  long fpTs;
  String scanId;

  @Override
  public void parseFromJSON(JSONObject jSONObject) throws SerializationException
  {
    ScanSnapshotJson.fromJson(this, jSONObject);
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    return ScanSnapshotJson.toJson(this);
  }
}
