package com.nornera.android.location.private_;

/**
 * The Wi-Fi network the device is connected to: its name, access point and signal strength.
 */
public class WifiConnectionInfo
{

    private final String ssid;
    private final String bssid;
    private final int rssi;

    public WifiConnectionInfo(String ssid, String bssid, int rssi)
    {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
    }

    public String getSsid()
    {
        return ssid;
    }

    public String getBssid()
    {
        return bssid;
    }

    public int getRssi()
    {
        return rssi;
    }
}
