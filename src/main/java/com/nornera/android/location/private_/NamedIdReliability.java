/*
 * Holds a name, an id and their reliability as raw strings read from JSON. toModel builds a
 * NamedIdReliabilityModel from them, with ReliabilityParser converting the reliability string.
 * NamedIdReliabilityJson handles the JSON mapping.
 */
package com.nornera.android.location.private_;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class NamedIdReliability implements JsonSerializable
{
    String name;
    String id;
    String reliability;

    NamedIdReliabilityModel toModel()
    {
        return new NamedIdReliabilityModel.Builder()
                .setName(name)
                .setId(id)
                .setReliability(ReliabilityParser.parse(reliability))
                .build();
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        NamedIdReliabilityJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return NamedIdReliabilityJson.toJson(this);
    }


}
