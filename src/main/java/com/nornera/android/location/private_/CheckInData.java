/*
 * Event carrying a check-in's place name and id, localization id, extras and user address, each
 * set once in the constructor and returned unchanged by its getter.
 */
package com.nornera.android.location.private_;

import android.location.Address;

import com.nornera.android.common.private_.Event;

import java.util.Map;

/**
 * What a check-in reports: the place, the localization it belongs to, its extras and the user's
 * address. Every field may be null.
 */
public class CheckInData implements Event
{

    private final String placeName;
    private final String placeId;
    private final String localizationId;
    private final Map<String, String> extras;
    /**
     * The platform's android.location.Address type, stored as given.
     */
    private final Address userAddress;

    public CheckInData(String placeName, String placeId, String localizationId, Map<String, String> extras,
                       Address userAddress)
    {
        this.placeName = placeName;
        this.placeId = placeId;
        this.localizationId = localizationId;
        // The map is kept by reference, not copied, so changes the caller makes later show through
        // getExtras.
        this.extras = extras;
        this.userAddress = userAddress;
    }

    public String getPlaceName()
    {
        return placeName;
    }

    public String getPlaceId()
    {
        return placeId;
    }

    public String getLocalizationId()
    {
        return localizationId;
    }

    public Map<String, String> getExtras()
    {
        return extras;
    }

    public Address getUserAddress()
    {
        return userAddress;
    }
}
