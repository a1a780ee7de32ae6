package com.nornera.android.location.private_;

import com.nornera.android.location.authentication.AuthenticationRegistrar;

/**
 * Static access point to the location components the location module built: the public calls
 * (InLocoVisits) and the services reach location through it. Before the module started, each
 * getter throws IllegalStateException, which those callers catch and log.
 */
public class LocationEventRouter
{
    private static volatile LocationComponents components;

    public static void setComponents(LocationComponents locationComponents)
    {
        components = locationComponents;
    }

    public static LocationComponents getComponents()
    {
        LocationComponents current = components;
        if (current == null)
        {
            throw new IllegalStateException("The SDK must be initiated before calling this method.");
        }
        return current;
    }

    /**
     * The requests the app makes: check-ins and localized events.
     */
    public static LocationUserEvents getUserEvents()
    {
        return getComponents().getUserEvents();
    }

    public static LocationEnabledState getEnabledState()
    {
        return getComponents().getEnabledState();
    }

    public static AuthenticationRegistrar getAuthentication()
    {
        return getComponents().getAuthentication();
    }

    /**
     * The actions that reach location's services and receiver (scheduled jobs, Play Services
     * results).
     */
    public static LocationActionHandler getEvents()
    {
        return getComponents().getEvents();
    }
}
