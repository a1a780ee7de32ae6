/*
 * Carries one BluetoothScanData as a location-category event named bluetooth_scan_event. Values
 * set on the Builder reach the event through the private constructor. toParams() maps the scan
 * data via BluetoothScanParams and returns the result as the event's properties.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BluetoothScanEvent extends LocationEvent
{
    private BluetoothScanData data;

    private BluetoothScanEvent(Builder builder)
    {
        super(builder);
        data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {

        BluetoothScanParams bluetoothParams = new BluetoothScanParams(data);

        // The entries are merged into a new HashMap, so the BluetoothScanParams map is not the
        // returned value.
        Map<String, Serializable> params = new HashMap<>();
        params.putAll(bluetoothParams.toParams());

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "bluetooth_scan_event";
    }

    public static class Builder extends BaseEvent.Builder
    {
        private BluetoothScanData data;

        public Builder setData(BluetoothScanData data)
        {
            this.data = data;
            return this;
        }

        public BluetoothScanEvent build()
        {
            return new BluetoothScanEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
