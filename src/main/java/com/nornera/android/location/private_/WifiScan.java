/*
 * Immutable Wi-Fi scan record: the scan results, a timestamp and an optional 5 GHz support flag,
 * built only through Builder. toBuilder copies the fields back into a new Builder so a changed
 * copy can be built. equals and hashCode cover all three fields, treating a null flag as its own
 * value.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.util.Validator;

import java.util.Collection;
import java.util.Collections;

public class WifiScan
{

    private Collection<ScanResult> networkScanResults;
    private long timestamp;
    private Boolean fiveGHzBandSupported;

    private WifiScan(Builder builder)
    {
        // build rejects a null collection through Validator before this runs, while the fallback
        // supplies an empty list in case null still reaches the constructor.
        this.networkScanResults = (builder.networkScanResults != null) ? builder.networkScanResults :
                Collections.<ScanResult>emptyList();
        this.timestamp = builder.timestamp;
        this.fiveGHzBandSupported = builder.fiveGHzBandSupported;
    }

    /**
     * Passes the same collection reference, not a copy, to the new builder.
     */
    public WifiScan.Builder toBuilder(){
        return new WifiScan.Builder()
                .setFiveGHzBandSupported(this.fiveGHzBandSupported)
                .setNetworkScanResults(this.networkScanResults)
                .setTimestamp(this.timestamp);
    }

    public Collection<ScanResult> getNetworkScanResults()
    {
        return networkScanResults;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public Boolean getFiveGHzBandSupported()
    {
        return fiveGHzBandSupported;
    }

    public static class Builder
    {

        private Collection<ScanResult> networkScanResults;
        private long timestamp;
        private Boolean fiveGHzBandSupported;

        public Builder setNetworkScanResults(Collection<ScanResult> networkScanResults)
        {
            this.networkScanResults = networkScanResults;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setFiveGHzBandSupported(Boolean fiveGHzBandSupported)
        {
            this.fiveGHzBandSupported = fiveGHzBandSupported;
            return this;
        }

        /**
         * The Validator checks run before construction, so a missing collection or a timestamp
         * that Validator.isPositive rejects never produces a WifiScan.
         */
        public WifiScan build()
        {
            Validator.notNull(networkScanResults, "Access Point Measures");
            Validator.isPositive(timestamp, "Timestamp");
            return new WifiScan(this);
        }

    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        WifiScan wifiScan = (WifiScan) o;

        if(timestamp != wifiScan.timestamp) return false;
        // Collection equality is left to the stored collection's own equals.
        if(!networkScanResults.equals(wifiScan.networkScanResults)) return false;
        return fiveGHzBandSupported != null ? fiveGHzBandSupported.equals(wifiScan.fiveGHzBandSupported) :
                wifiScan.fiveGHzBandSupported == null;

    }

    @Override
    public int hashCode()
    {
        int result = networkScanResults.hashCode();
        // Folds the long into an int by XOR of its halves, for example a timestamp of 4294967296
        // gives 1 ^ 0 = 1.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (fiveGHzBandSupported != null ? fiveGHzBandSupported.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "WifiScan{" +
                "networkScanResults=" + networkScanResults +
                ", timestamp=" + timestamp +
                ", fiveGHzBandSupported=" + fiveGHzBandSupported +
                '}';
    }

}
