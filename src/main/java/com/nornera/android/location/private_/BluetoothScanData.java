/*
 * An event wrapper that carries one BluetoothScanResult; BluetoothScanParams reads it back through
 * getScanResult to build the scan's params.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

/**
 * A Bluetooth scan: the beacons seen and when.
 */
public class BluetoothScanData implements Event
{

    private final BluetoothScanResult scanResult;

    public BluetoothScanData(BluetoothScanResult scanResult)
    {
        this.scanResult = scanResult;
    }

    public BluetoothScanResult getScanResult()
    {
        return scanResult;
    }
}
