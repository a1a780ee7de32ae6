/*
 * Holds an id and its reliability as raw strings read from JSON. toModel turns them into an
 * IdReliabilityModel, with ReliabilityParser converting the reliability string. IdReliabilityJson
 * handles the JSON mapping.
 */
package com.nornera.android.location.private_;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class IdReliability implements JsonSerializable
{
    String id;
    String reliability;

    IdReliabilityModel toModel()
    {
        return new IdReliabilityModel.Builder()
                .setId(id)
                .setReliability(ReliabilityParser.parse(reliability))
                .build();
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        IdReliabilityJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return IdReliabilityJson.toJson(this);
    }


}
