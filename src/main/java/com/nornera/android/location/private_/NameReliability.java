/*
 * Holds a name and its reliability as raw strings read from JSON. toModel turns them into a
 * NameReliabilityModel, with ReliabilityParser converting the reliability string.
 * NameReliabilityJson handles the JSON mapping.
 */
package com.nornera.android.location.private_;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class NameReliability implements JsonSerializable
{
    String name;
    String reliability;

    NameReliabilityModel toModel()
    {
        return new NameReliabilityModel.Builder()
                .setName(name)
                .setReliability(ReliabilityParser.parse(reliability))
                .build();
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        NameReliabilityJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return NameReliabilityJson.toJson(this);
    }


}
