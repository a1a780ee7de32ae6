/*
 * An immutable record of one Bluetooth device from a scan, built through its Builder. The address,
 * name and iBeacon fields (uuid, major, minor) are references and stay null when not set, while
 * rssi is a primitive that defaults to 0. equals and hashCode cover all six fields, so the same
 * device seen with another signal strength is a different result, which matters when results sit
 * in hash-based collections.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * One Bluetooth device seen in a scan, with its iBeacon fields when it is a beacon.
 */
public class BluetoothResult
{
    private final String macAddress;
    private final int rssi;
    private final String name;
    private final String uuid;
    /**
     * A boxed Integer that stays null when unset, so BluetoothScanParams can pass it through
     * putIfNotNull.
     */
    private final Integer major;
    private final Integer minor;

    private BluetoothResult(Builder builder)
    {
        this.macAddress = builder.macAddress;
        this.rssi = builder.rssi;
        this.name = builder.name;
        this.uuid = builder.uuid;
        this.major = builder.major;
        this.minor = builder.minor;
    }

    public String getMacAddress()
    {
        return macAddress;
    }

    public int getRssi()
    {
        return rssi;
    }

    public String getName()
    {
        return name;
    }

    public String getUuid()
    {
        return uuid;
    }

    public Integer getMajor()
    {
        return major;
    }

    public Integer getMinor()
    {
        return minor;
    }

    public static class Builder
    {
        private String macAddress;
        private int rssi;
        private String name;
        private String uuid;
        private Integer major;
        private Integer minor;

        public Builder setMacAddress(String macAddress)
        {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setRssi(int rssi)
        {
            this.rssi = rssi;
            return this;
        }

        public Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public Builder setUuid(String uuid)
        {
            this.uuid = uuid;
            return this;
        }

        public Builder setMajor(Integer major)
        {
            this.major = major;
            return this;
        }

        public Builder setMinor(Integer minor)
        {
            this.minor = minor;
            return this;
        }

        public BluetoothResult build()
        {
            return new BluetoothResult(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BluetoothResult that = (BluetoothResult) o;
        // Objects.equals treats two null fields as equal, so two non-beacon results with the same
        // address, name and rssi compare equal.
        return rssi == that.rssi && Objects.equals(macAddress, that.macAddress)
                && Objects.equals(name, that.name) && Objects.equals(uuid, that.uuid)
                && Objects.equals(major, that.major) && Objects.equals(minor, that.minor);
    }

    @Override
    public int hashCode()
    {
        // Objects.hash boxes rssi and accepts null fields, which keeps hashCode consistent with
        // equals.
        return Objects.hash(macAddress, rssi, name, uuid, major, minor);
    }
}
