/*
 * Flattens a BluetoothScanData into a serializable map: one map for each BluetoothResult, gathered
 * in an ArrayList under beacons, plus the scan time. ArrayList and HashMap are declared as
 * concrete types because the map's values must be Serializable, and the List and Map interfaces
 * are not.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of a Bluetooth scan: its time and each beacon's address, signal and iBeacon fields.
 */
public class BluetoothScanParams
{

    private final BluetoothScanData data;

    public BluetoothScanParams(BluetoothScanData data)
    {
        this.data = data;
    }

    public Map<String, Serializable> toParams()
    {
        ArrayList<HashMap<String, Serializable>> beacons = new ArrayList<>();
        // The beacons keep the scan's list order, and an empty scan gives an empty beacons list
        // rather than a missing key.
        for (BluetoothResult result : data.getScanResult().getResults())
        {
            HashMap<String, Serializable> beacon = new HashMap<>();
            MapUtils.putIfNotNull(beacon, "mac_address", result.getMacAddress());
            // rssi is an int, so it is always put, even when it is 0.
            beacon.put("rssi", result.getRssi());
            MapUtils.putIfNotNull(beacon, "name", result.getName());
            MapUtils.putIfNotNull(beacon, "uuid", result.getUuid());
            MapUtils.putIfNotNull(beacon, "major", result.getMajor());
            MapUtils.putIfNotNull(beacon, "minor", result.getMinor());
            beacons.add(beacon);
        }

        Map<String, Serializable> params = new HashMap<>();
        params.put("scan_timestamp", data.getScanResult().getTimestamp());
        params.put("beacons", beacons);
        return params;
    }
}
