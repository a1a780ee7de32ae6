/*
 * Packages MobileNetworkInfoData as the location-category mobile_network_info_event. toParams()
 * records the scan timestamp, then merges in the flat map that the static
 * MobileNetworkInfoParams.toParams builds from the network info.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MobileNetworkInfoEvent extends LocationEvent
{

    private MobileNetworkInfoData data;

    private MobileNetworkInfoEvent(Builder builder)
    {
        super(builder);
        this.data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();

        params.put("scan_timestamp", data.getScanTimestamp());
        // This is merged after scan_timestamp, so a scan_timestamp key in that map would replace
        // the value put just before.
        params.putAll(MobileNetworkInfoParams.toParams(data.getNetworkInfo()));

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "mobile_network_info_event";
    }

    public static class Builder extends BaseEvent.Builder
    {

        private MobileNetworkInfoData data;

        public Builder setData(MobileNetworkInfoData data)
        {
            this.data = data;
            return this;
        }

        public MobileNetworkInfoEvent build()
        {
            return new MobileNetworkInfoEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
