/*
 * Flattens one WifiConnectionInfo into a fresh map of params on each call.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of the connected Wi-Fi network.
 */
public class WifiConnectionParams
{

    private final WifiConnectionInfo connectionInfo;

    public WifiConnectionParams(WifiConnectionInfo connectionInfo)
    {
        this.connectionInfo = connectionInfo;
    }

    public Map<String, Serializable> toParams()
    {
        // A null ssid or bssid is left out of the map. rssi, an int boxed as a Serializable
        // Integer, is always present, so a connection with no known name gives only bssid and
        // rssi.
        Map<String, Serializable> params = new HashMap<>();
        MapUtils.putIfNotNull(params, "ssid", connectionInfo.getSsid());
        MapUtils.putIfNotNull(params, "bssid", connectionInfo.getBssid());
        params.put("rssi", connectionInfo.getRssi());
        return params;
    }
}
