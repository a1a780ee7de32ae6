/*
 * Event carrying the networks of one scan. The collection is stored as passed, not copied, so any
 * later change to it shows through getScanResults.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Event;

import java.util.Collection;

/**
 * The networks of one Wi-Fi scan.
 */
public class ScanResultsEvent
        implements Event
{

    private final Collection<ScanResult> scanResults;

    public ScanResultsEvent( Collection<ScanResult> scanResults )
    {
        this.scanResults = scanResults;
    }

    public Collection<ScanResult> getScanResults()
    {
        return scanResults;
    }
}
