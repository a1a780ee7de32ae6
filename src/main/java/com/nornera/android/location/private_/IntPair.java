/*
 * Holds a start/end pair of ints that converts to and from IntRange and reads and writes JSON
 * through IntPairSerializer. The no-argument constructor leaves both fields at 0 until
 * parseFromJSON or the IntRange constructor fills them.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class IntPair implements JsonSerializable
{
    int start;
    int end;

    public IntPair()
    {
    }

    /**
     * Starts from the empty state, then lets IntPairSerializer.fromJson populate this instance;
     * any SerializationException propagates to the caller.
     */
    public IntPair(JSONObject jsonObject) throws SerializationException
    {
        this();
        parseFromJSON(jsonObject);
    }

    public IntPair(IntRange range)
    {
        start = range.getStart();
        end = range.getEnd();
    }

    public IntRange toRange()
    {
        return new IntRange(start, end);
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        IntPairSerializer.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return IntPairSerializer.toJson(this);
    }
}
