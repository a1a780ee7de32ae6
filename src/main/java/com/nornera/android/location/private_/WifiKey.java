package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * Identifies one Wi-Fi network by its name and access point address.
 */
public class WifiKey
{
    private final String ssid;
    private final String bssid;

    public WifiKey(String ssid, String bssid)
    {
        this.ssid = ssid;
        this.bssid = bssid;
    }

    public String getSsid()
    {
        return ssid;
    }

    public String getBssid()
    {
        return bssid;
    }

    /**
     * A key names a network only when both the name and the address are known.
     */
    public boolean isValid()
    {
        return ssid != null && !ssid.isEmpty() && bssid != null && !bssid.isEmpty();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WifiKey wifiKey = (WifiKey) o;
        return Objects.equals(ssid, wifiKey.ssid) && Objects.equals(bssid, wifiKey.bssid);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(ssid, bssid);
    }

    @Override
    public String toString()
    {
        return "WifiKey{ssid='" + ssid + "', bssid='" + bssid + "'}";
    }
}
