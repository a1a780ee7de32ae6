/*
 * Immutable record of one scanned Wi-Fi network, created only through the nested Builder: the
 * setters fill the builder's fields and build copies them into a new ScanResult that never changes
 * afterwards. equals and hashCode use all five fields, so two results are equal only when name,
 * address, connection, count and signal level all match.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * One network seen in a Wi-Fi scan: its name and address, whether the device is connected to it,
 * how often it was seen (count) and its signal level.
 */
public class ScanResult
{
    private final String ssid;
    private final String bssid;
    private final boolean connected;
    private final int count;
    private final int signalLevel;

    /**
     * Private, so instances come only from Builder.build. Values are copied when build runs, so
     * later builder calls do not change a result that already exists.
     */
    private ScanResult(Builder builder)
    {
        this.ssid = builder.ssid;
        this.bssid = builder.bssid;
        this.connected = builder.connected;
        this.count = builder.count;
        this.signalLevel = builder.signalLevel;
    }

    public String getSsid()
    {
        return ssid;
    }

    public String getBssid()
    {
        return bssid;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public int getCount()
    {
        return count;
    }

    public int getSignalLevel()
    {
        return signalLevel;
    }

    /**
     * Fields that are never set keep Java defaults: null SSID and BSSID, connected false, and
     * count and signal level 0. One builder can be reused, and each build call returns a new,
     * independent result.
     */
    public static class Builder
    {
        private String ssid;
        private String bssid;
        private boolean connected;
        private int count;
        private int signalLevel;

        public Builder setSsid(String ssid)
        {
            this.ssid = ssid;
            return this;
        }

        public Builder setBssid(String bssid)
        {
            this.bssid = bssid;
            return this;
        }

        public Builder setConnected(boolean connected)
        {
            this.connected = connected;
            return this;
        }

        public Builder setCount(int count)
        {
            this.count = count;
            return this;
        }

        public Builder setSignalLevel(int signalLevel)
        {
            this.signalLevel = signalLevel;
            return this;
        }

        public ScanResult build()
        {
            return new ScanResult(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Compares getClass() rather than using instanceof, so an instance of a subclass is never
        // equal to a plain ScanResult.
        if (o == null || getClass() != o.getClass()) return false;
        ScanResult that = (ScanResult) o;
        // Objects.equals counts two null SSIDs, or two null BSSIDs, as equal, so results built
        // without names can still match.
        return connected == that.connected && count == that.count
                && signalLevel == that.signalLevel
                && Objects.equals(ssid, that.ssid) && Objects.equals(bssid, that.bssid);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same fields that equals compares, so equal results get equal hashes and
        // behave consistently in hash-based sets and maps.
        return Objects.hash(ssid, bssid, connected, count, signalLevel);
    }

    @Override
    public String toString()
    {
        return "ScanResult{ssid='" + ssid + "', bssid='" + bssid + "', connected=" + connected
                + ", count=" + count + ", signalLevel=" + signalLevel + '}';
    }
}
