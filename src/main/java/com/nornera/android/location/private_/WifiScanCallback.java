package com.nornera.android.location.private_;

/**
 * Gets the Wi-Fi scans (WifiScanData) or their source's Failure.
 */
public abstract class WifiScanCallback
        extends SourceCallback<WifiScanData>
{
    public WifiScanCallback(EventComponent component)
    {
        super(component);
    }
}
