package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;
import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A change of the device's connectivity: whether it is connected, over which network type (null
 * when not connected) and when.
 */
public class ConnectionData implements Event
{

    private final boolean connected;
    private final String networkType;
    private final long timestamp;

    public ConnectionData(boolean connected, String networkType, long timestamp)
    {
        this.connected = connected;
        this.networkType = networkType;
        this.timestamp = timestamp;
    }

    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();
        params.put("connected", connected);
        MapUtils.putIfNotNull(params, "network_type", networkType);
        params.put("connection_timestamp", timestamp);
        return params;
    }
}
