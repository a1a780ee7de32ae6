package com.nornera.android.location.private_;

import java.util.Collection;

/**
 * Matches Wi-Fi scan results against configured networks.
 */
public class ScanResultMatcher
{

    /**
     * True when any scanned network's SSID is one of the networks.
     */
    public static boolean matchesAny( Collection<ScanResult> scanResults, Collection<String> networks )
    {
        if ( scanResults == null || networks == null )
        {
            return false;
        }
        for ( ScanResult scanResult : scanResults )
        {
            if ( scanResult != null && networks.contains( scanResult.getSsid() ) )
            {
                return true;
            }
        }
        return false;
    }

}
