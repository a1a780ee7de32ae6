/*
 * Turns a collection of ScanResults and its scan time into a params map holding scan_timestamp and
 * a scan_results list of one map per network.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of the networks of a Wi-Fi scan, with the scan's time.
 */
public class WifiScanResultsParams
{

    private final Collection<ScanResult> scanResults;
    private final long scanTimestamp;

    public WifiScanResultsParams(Collection<ScanResult> scanResults, long scanTimestamp)
    {
        this.scanResults = scanResults;
        this.scanTimestamp = scanTimestamp;
    }

    public Map<String, Serializable> toParams()
    {
        // The list and its maps are declared as ArrayList and HashMap because List and Map do not
        // extend Serializable, while these classes implement it and so can go in as a map value.
        ArrayList<HashMap<String, Serializable>> results = new ArrayList<>();
        for (ScanResult scanResult : scanResults)
        {
            HashMap<String, Serializable> result = new HashMap<>();
            // ssid and bssid are left out when null, while the other three keys are always
            // present. An empty collection still gives scan_timestamp, with an empty list.
            MapUtils.putIfNotNull(result, "ssid", scanResult.getSsid());
            MapUtils.putIfNotNull(result, "bssid", scanResult.getBssid());
            result.put("signal_level", scanResult.getSignalLevel());
            result.put("connected", scanResult.isConnected());
            result.put("count", scanResult.getCount());
            results.add(result);
        }

        Map<String, Serializable> params = new HashMap<>();
        params.put("scan_timestamp", scanTimestamp);
        params.put("scan_results", results);
        return params;
    }
}
