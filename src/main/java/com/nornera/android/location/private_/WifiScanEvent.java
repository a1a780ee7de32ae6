/*
 * Converts WifiScanData into the location-category wifi_scan_event. Scan results and their
 * timestamp become top-level properties through WifiScanResultsParams. The connected network, when
 * present, is nested as a map under connected_info, and the 5 GHz support flag is added last.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;
import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WifiScanEvent extends LocationEvent
{

    private WifiScanData data;

    private WifiScanEvent(Builder builder)
    {
        super(builder);
        this.data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {
        WifiConnectionInfo wifiConnectionInfo = data.getConnectionInfo();

        WifiScanResultsParams wifiScanResultsParams = new WifiScanResultsParams(data.getScanResults(), data.getScanTimestamp());
        // Connection info is optional; a null value means the connected_info key is left out.
        WifiConnectionParams wifiConnectionParams = wifiConnectionInfo != null ? new WifiConnectionParams(wifiConnectionInfo) : null;

        // convert modules to params
        Map<String, Serializable> params = new HashMap<String, Serializable>();

        // Scan-result entries go in first, so connected_info, and five_ghz_band_supported when it
        // is written, replace any same-named key those entries produced.
        params.putAll(wifiScanResultsParams.toParams());
        if (wifiConnectionParams != null)
            params.put("connected_info", new HashMap<>(wifiConnectionParams.toParams()));

        MapUtils.putIfNotNull(params, "five_ghz_band_supported", data.getFiveGhzBandSupported());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "wifi_scan_event";
    }

    public static class Builder extends BaseEvent.Builder
    {

        private WifiScanData data;

        public Builder setData(WifiScanData data)
        {
            this.data = data;
            return this;
        }

        public WifiScanEvent build()
        {
            return new WifiScanEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
