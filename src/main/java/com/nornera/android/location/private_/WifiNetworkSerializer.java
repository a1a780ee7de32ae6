/*
 * Writes a WifiKey to a JSON object and reads one back. An instance built from a WifiKey serves
 * parseToJSON, and one built from JSON serves deserialize, because each method reads only the
 * field its own constructor sets.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stored form of a WifiKey: {"ssid": .., "bssid": ..}.
 */
public class WifiNetworkSerializer
{
    private WifiKey wifiKey;
    private JSONObject json;

    public WifiNetworkSerializer(WifiKey wifiKey)
    {
        this.wifiKey = wifiKey;
    }

    public WifiNetworkSerializer(JSONObject json)
    {
        this.json = json;
    }

    public JSONObject parseToJSON() throws SerializationException
    {
        try
        {
            return new JSONObject().put("ssid", wifiKey.getSsid()).put("bssid", wifiKey.getBssid());
        }
        catch (JSONException e)
        {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public WifiKey deserialize() throws SerializationException
    {
        // A null field was written as no key at all, and a missing ssid or bssid reads back as
        // null, which WifiKey.isValid reports as not valid.
        return new WifiKey(json.optString("ssid", null), json.optString("bssid", null));
    }
}
