package com.nornera.android.location.private_;

import java.util.Collection;

public class WifiUtils
{
    /**
     * The key of the first network the device is connected to, or null when it is connected to
     * none of them.
     */
    public static WifiKey getConnectedKey(Collection<ScanResult> scanResults)
    {
        for (ScanResult scanResult : scanResults)
        {
            if (scanResult.isConnected())
            {
                return new WifiKey(scanResult.getSsid(), scanResult.getBssid());
            }
        }
        return null;
    }
}
