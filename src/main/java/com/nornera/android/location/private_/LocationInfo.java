/*
 * Holds the latitude, longitude and accuracy read from JSON and turns them into a GeoPoint through
 * its builder. LocationInfoJson handles the JSON mapping.
 */
package com.nornera.android.location.private_;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class LocationInfo implements JsonSerializable
{
    double latitude;
    double longitude;
    float accuracy;

    public GeoPoint toLocation()
    {
        // The provider is set to "network" for every point built here, whatever source the JSON
        // came from.
        return new GeoPoint.Builder()
                .setProvider("network")
                .setLatitude(latitude)
                .setLongitude(longitude)
                .setAccuracy(accuracy)
                .build();
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        LocationInfoJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return LocationInfoJson.toJson(this);
    }


}
