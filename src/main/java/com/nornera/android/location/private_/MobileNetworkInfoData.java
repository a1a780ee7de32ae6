/*
 * Bus event carrying one mobile network scan, keeping the timestamp and cells exactly as given to
 * the constructor.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Collection;

/**
 * A mobile network scan: the cells seen and when.
 */
public class MobileNetworkInfoData implements Event
{

    private final long scanTimestamp;
    /**
     * Holds the caller's collection by reference; it is not copied.
     */
    private final Collection<CellInfo> networkInfo;

    public MobileNetworkInfoData(long scanTimestamp, Collection<CellInfo> networkInfo)
    {
        this.scanTimestamp = scanTimestamp;
        this.networkInfo = networkInfo;
    }

    public long getScanTimestamp()
    {
        return scanTimestamp;
    }

    public Collection<CellInfo> getNetworkInfo()
    {
        return networkInfo;
    }
}
