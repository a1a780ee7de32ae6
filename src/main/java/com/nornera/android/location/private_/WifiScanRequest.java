/*
 * Wraps a reply Subscription as a Wi-Fi scan request; the private constructor makes create the
 * only way to build one.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.Subscription;

/**
 * Asks for a Wi-Fi scan.
 */
public class WifiScanRequest extends SourceRequest
{
    private WifiScanRequest(Subscription reply)
    {
        super(reply);
    }

    public static WifiScanRequest create(Subscription reply)
    {
        return new WifiScanRequest(reply);
    }
}
