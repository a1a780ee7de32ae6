/*
 * Holds a tag and its reliability as raw strings read from JSON. toModel turns them into a
 * TagReliabilityModel, with ReliabilityParser converting the reliability string.
 * TagReliabilityJson handles the JSON mapping.
 */
package com.nornera.android.location.private_;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class TagReliability implements JsonSerializable
{
    String tag;
    String reliability;

    TagReliabilityModel toModel()
    {
        return new TagReliabilityModel.Builder()
                .setTag(tag)
                .setReliability(ReliabilityParser.parse(reliability))
                .build();
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        TagReliabilityJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return TagReliabilityJson.toJson(this);
    }


}
