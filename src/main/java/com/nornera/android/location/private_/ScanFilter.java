/*
 * Drops scan results that have no SSID, have no BSSID or one failing the MAC variation check, or
 * are unconnected and were seen fewer than a minimum number of times. removeInvalid finds the
 * rejects in one pass over the input, then removes them from a copy, so the caller's collection is
 * left unchanged.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.log.LogFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Filter to remove invalid scans and get valid ones.
 */
public class ScanFilter
{

    private static final String LOG_TAG = LogFactory.getTag(ScanFilter.class);

    private int MIN_COUNT;

    private MacAddressFilter macFilter;

    public ScanFilter(int minCount, int minUniqueValues)
    {
        MIN_COUNT = minCount;
        macFilter = new MacAddressFilter(minUniqueValues);
    }

    /**
     * Remove invalid scans from a collection.
     *
     * @param scanResults Collection of scans to filter.
     * @return {@link Collection} containing only valid scans.
     */
    public Collection<ScanResult> removeInvalid(Collection<ScanResult> scanResults)
    {
        List<ScanResult> validScanWifiResults = new ArrayList<>(scanResults);
        final List<ScanResult> invalidScanWifiResults = new ArrayList<>();

        for (ScanResult scanResult : scanResults) {
            if (isInvalid(scanResult)) {
                invalidScanWifiResults.add(scanResult);
            }
        }

        // removeAll matches by equals, so any result equal to a rejected one is dropped as well.
        validScanWifiResults.removeAll(invalidScanWifiResults);
        return validScanWifiResults;
    }

    private boolean isInvalid(ScanResult scanResult)
    {
        return lacksPrimaryId(scanResult) || hasInvalidMac(scanResult) || isWeak(scanResult);
    }

    private boolean lacksPrimaryId(ScanResult scanResult)
    {
        return scanResult.getSsid() == null;
    }

    private boolean hasInvalidMac(ScanResult scanResult)
    {
        return scanResult.getBssid() == null || !macFilter.hasEnoughVariation(scanResult.getBssid());
    }

    private boolean isWeak(ScanResult scanResult)
    {
        // Connected networks pass whatever their count; e.g. with a minimum of 3, a count of 2 is
        // weak only when unconnected.
        return !scanResult.isConnected() && scanResult.getCount() < MIN_COUNT;
    }

}
