package com.nornera.android.location.private_;

import java.util.Map;

/**
 * An event the app tracks where the user is (InLocoVisits.trackLocalizedEvent): sent as a
 * custom_event with the current localization.
 */
public class LocalizedEvent
{
    private final String name;
    private final Map<String, String> extras;

    public LocalizedEvent(String name, Map<String, String> extras)
    {
        this.name = name;
        this.extras = extras;
    }

    public String getName()
    {
        return name;
    }

    public Map<String, String> getExtras()
    {
        return extras;
    }
}
