/*
 * JSON-ready copy of a GeoPoint's position, accuracy, speed, bearing and provider. The constructor
 * copies from a point. toBuilder returns a GeoPoint.Builder filled with those values, and
 * LocationDataJson handles the JSON form.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class LocationData implements JsonSerializable
{
  public LocationData()
  {
  }

  /**
   * The point must not be null.
   */
  public LocationData(GeoPoint location)
  {
    this.latitude = location.getLatitude();
    this.longitude = location.getLongitude();
    this.altitude = location.getAltitude();
    this.accuracy = location.getAccuracy();
    this.speed = location.getSpeed();
    this.provider = location.getProvider();
    this.bearing = location.getBearing();
    this.verticalAccuracy = location.getVerticalAccuracy();
    this.horizontalAccuracy = location.getHorizontalAccuracy();
    this.altitudeAccuracy = location.getAltitudeAccuracy();
  }

  /**
   * Returns the builder rather than a built point, so callers can set more values before calling
   * build.
   */
  public GeoPoint.Builder toBuilder()
  {
    return new GeoPoint.Builder()
      .setLatitude(latitude)
      .setLongitude(longitude)
      .setAltitude(altitude)
      .setAccuracy(accuracy)
      .setSpeed(speed)
      .setProvider(provider)
      .setBearing(bearing)
      .setVerticalAccuracy(verticalAccuracy)
      .setHorizontalAccuracy(horizontalAccuracy)
      .setAltitudeAccuracy(altitudeAccuracy);
  }

  /**
   * latitude, longitude and bearing are primitives and default to 0 when never set. The boxed
   * fields, such as altitude and the three accuracy values, can carry null to mean the value is
   * absent.
   */
  double latitude;
  double longitude;
  Double altitude;
  Float accuracy;
  Float speed;
  String provider;
  float bearing;
  Float verticalAccuracy;
  Float horizontalAccuracy;
  Float altitudeAccuracy;

  @Override
  public void parseFromJSON(JSONObject jSONObject) throws SerializationException
  {
    // Reading goes through LocationDataJson, which fills these package-private fields directly.
    LocationDataJson.fromJson(this, jSONObject);
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    return LocationDataJson.toJson(this);
  }
}
