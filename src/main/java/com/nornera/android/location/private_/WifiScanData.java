package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Collection;

/**
 * A Wi-Fi scan: the networks seen and when, the connected network (null when not connected) and
 * whether the 5 GHz band is supported (null when unknown).
 */
public class WifiScanData implements Event
{

    private final Collection<ScanResult> scanResults;
    private final long scanTimestamp;
    private final WifiConnectionInfo connectionInfo;
    private final Boolean fiveGhzBandSupported;

    public WifiScanData(Collection<ScanResult> scanResults, long scanTimestamp, WifiConnectionInfo connectionInfo,
                        Boolean fiveGhzBandSupported)
    {
        this.scanResults = scanResults;
        this.scanTimestamp = scanTimestamp;
        this.connectionInfo = connectionInfo;
        this.fiveGhzBandSupported = fiveGhzBandSupported;
    }

    public Collection<ScanResult> getScanResults()
    {
        return scanResults;
    }

    public long getScanTimestamp()
    {
        return scanTimestamp;
    }

    public WifiConnectionInfo getConnectionInfo()
    {
        return connectionInfo;
    }

    public Boolean getFiveGhzBandSupported()
    {
        return fiveGhzBandSupported;
    }
}
