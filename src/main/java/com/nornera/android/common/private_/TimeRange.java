/*
 * Pairs two nullable Long values, start and end, copied from and back into a ConfigHandlerConfig,
 * with JSON conversion handed to TimestampJson.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class TimeRange
        implements JsonSerializable
{
    Long start;

    Long end;

    public TimeRange() {
    }

    /**
     * start takes the self-update time and end takes the backoff time; toRange passes start and
     * then end back to the ConfigHandlerConfig constructor.
     */
    public TimeRange(ConfigHandlerConfig configHandlerConfig)
    {
        this.start = configHandlerConfig.getSelfUpdateTime();
        this.end = configHandlerConfig.getBackoffTime();
    }

    public TimeRange(JSONObject jsonObject) throws SerializationException
    {
        parseFromJSON(jsonObject);
    }

    public ConfigHandlerConfig toRange()
    {
        return new ConfigHandlerConfig(start, end);
    }

    /**
     * Resets both bounds to null, the same state as a newly constructed instance.
     */
    public void clear() {
        this.start = null;
        this.end = null;
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException
    {
        TimestampJson.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return TimestampJson.toJson(this);
    }

}
