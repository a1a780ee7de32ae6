package com.nornera.android.location.private_;

/**
 * Gets the cell scans (MobileNetworkInfoData) or their source's Failure.
 */
public abstract class CellEventCallback
        extends SourceCallback<MobileNetworkInfoData>
{
    public CellEventCallback(EventComponent component)
    {
        super(component);
    }
}
